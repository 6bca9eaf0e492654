/*
 * Wraps one private SharedPreferences file in typed properties so the rest of the app can read and
 * write persisted values as plain fields. Each getter calls the matching get method with a fixed
 * default. Each setter opens an editor, puts the value and calls apply, which updates memory at
 * once and writes to disk later. The keys come from the string fields declared before the
 * properties, and most values are stored as strings even when they hold counts or lists. Two
 * Request lists are held only in this instance and are lost when it is recreated.
 */
package com.app.attendance.utils

import android.content.Context
import android.content.SharedPreferences

import zendesk.support.Request

/**
 * Every Prefs opens the same file by name, so separate instances built from any Context read and
 * write the same stored values.
 */
class Prefs(context: Context) {
    /**
     * The key strings below must stay distinct from one another, because two properties sharing a
     * key would overwrite each other's value.
     */
    val PREFS_FILENAME = "com.teamtreehouse.colorsarefun.prefs"
    /**
     * Changing this file name makes every stored value read back as its default.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    /**
     * Keys are stored exactly as written, so renaming one of these strings strands the value saved
     * under the old key, and the getter then falls back to its default.
     */
    val ORDER_ID = "oid"
    val USER_ID = "uid"
    val USER_NAME = "uname"
    val USER_EMAIL = "email"
    val TICKET_DATA_N_O = "data"
    val PREF_DEVICE_TOKEN = "token"
    val TICKET_DAT_LIST = "list"
    val IMPRESSION_DATA_LIST = "ilist"
    val IMPRESSION_DATA_N_O = "idata"
    val NOTIFICATION_DATA_LIST = "nlist"
    val O_N_NOTIFICATION_DATA = "ndata"
    val PREF_NOTI_COUNT = "ncount"
    val PREF_NOTI_C_SIZE = "nsoze"
    val VIDEO_IMAGE_DATA_LIST = "ivlist"
    val VIDEO_IMAGE_N_O = "ivdata"
    val DELET_NOTO = "delete"
    val SELECT_IMAGE_VIDEO_APP = "selectionapp"
    val SELECT_IMAGE_VIDEO_DEVICE = "selectiondevice"
    val SHARE_APP_IMAGE_VIDEO = "iv_app"
    val SHARE_DEVICE_IMAGE_VIDEO = "iv_device"
    val SHARE__IMAGE_VIDEO = "images"
    val LOGOUT = "logout"
    val EMAIL_LIST = "emaillist"
    val ORDERID_LIST = "oidlist"
    val SWITCH_ON = "switch_on"
    val CURUNT_TAB = "curnttab"
    val VIEW_ONE = "one"
    val VIEW_TWO = "two"
    val VIEW_THREE = "three"
    val REFRESH_TICKET = "t"
    val IS_FIRST_TIME = "f"
    val CURRENT_IMPRESSHION = "current_impresshion"
    val CURRENT_NOTIFICATION_ID = "current_notification_id"
    val PRODUCT_REFRESH_MT = "product_refresh_mt"


    /**
     * Setters use apply rather than commit, so a read right after a set returns the new value even
     * before the disk write has finished.
     */
    var refreshticket:String?
        get() = prefs.getString(REFRESH_TICKET,"")
        set(value) = prefs.edit().putString(REFRESH_TICKET,value).apply()

    /**
     * one, two and three default to the string "0", so a caller parsing them as numbers gets 0
     * until something is stored.
     */
    var one:String?
        get() = prefs.getString(VIEW_ONE,"0")
        set(value) = prefs.edit().putString(VIEW_ONE,value).apply()

    var two:String?
        get() = prefs.getString(VIEW_TWO,"0")
        set(value) = prefs.edit().putString(VIEW_TWO,value).apply()
    var three:String?
        get() = prefs.getString(VIEW_THREE,"0")
        set(value) = prefs.edit().putString(VIEW_THREE,value).apply()

    /**
     * The default when no tab has been saved is 1, not 0.
     */
    var curunttab:Int
        get() = prefs.getInt(CURUNT_TAB,1)
        set(value) = prefs.edit().putInt(CURUNT_TAB,value).apply()

    var orderid: String?
        get() = prefs.getString(ORDER_ID, "")
        set(value) = prefs.edit().putString(ORDER_ID, value).apply()

    var userid: String?
        get() = prefs.getString(USER_ID, "")
        set(value) = prefs.edit().putString(USER_ID, value).apply()

    /**
     * username and useremail return the literal placeholders "User" and "email" when nothing is
     * stored, so an emptiness check will not detect a missing value.
     */
    var username: String?
        get() = prefs.getString(USER_NAME, "User")
        set(value) = prefs.edit().putString(USER_NAME, value).apply()

    var useremail: String?
        get() = prefs.getString(USER_EMAIL, "email")
        set(value) = prefs.edit().putString(USER_EMAIL, value).apply()

    var o_n_ticketdata: String?
        get() = prefs.getString(TICKET_DATA_N_O, "")
        set(value) = prefs.edit().putString(TICKET_DATA_N_O, value).apply()

    var o_n_ticketdatalist: String?
        get() = prefs.getString(TICKET_DAT_LIST, "")
        set(value) = prefs.edit().putString(TICKET_DAT_LIST, value).apply()

    var devicetoken: String?
        get() = prefs.getString(PREF_DEVICE_TOKEN, "")
        set(value) = prefs.edit().putString(PREF_DEVICE_TOKEN, value).apply()

    var o_n_impressiondatalist: String?
        get() = prefs.getString(IMPRESSION_DATA_LIST, "")
        set(value) = prefs.edit().putString(IMPRESSION_DATA_LIST, value).apply()

    var o_n_imprsiondata: String?
        get() = prefs.getString(IMPRESSION_DATA_N_O, "")
        set(value) = prefs.edit().putString(IMPRESSION_DATA_N_O, value).apply()


    var videolist: String?
        get() = prefs.getString(VIDEO_IMAGE_DATA_LIST, "")
        set(value) = prefs.edit().putString(VIDEO_IMAGE_DATA_LIST, value).apply()

    var o_n_ivdata: String?
        get() = prefs.getString(VIDEO_IMAGE_N_O, "")
        set(value) = prefs.edit().putString(VIDEO_IMAGE_N_O, value).apply()


    /**
     * Counts are kept as strings with default "0", so callers must convert them to numbers and
     * cope with a stored string that does not parse.
     */
    var noti_count: String?
        get() = prefs.getString(PREF_NOTI_COUNT, "0")
        set(value) = prefs.edit().putString(PREF_NOTI_COUNT, value).apply()

    var delete: String?
        get() = prefs.getString(DELET_NOTO, "")
        set(value) = prefs.edit().putString(DELET_NOTO, value).apply()


    var notisize: String?
        get() = prefs.getString(PREF_NOTI_C_SIZE, "0")
        set(value) = prefs.edit().putString(PREF_NOTI_C_SIZE, value).apply()

    var o_n_inotificationist: String?
        get() = prefs.getString(NOTIFICATION_DATA_LIST, "")
        set(value) = prefs.edit().putString(NOTIFICATION_DATA_LIST, value).apply()

    var o_n_notidata: String?
        get() = prefs.getString(O_N_NOTIFICATION_DATA, "")
        set(value) = prefs.edit().putString(O_N_NOTIFICATION_DATA, value).apply()

    var multiselectionapp: String?
        get() = prefs.getString(SELECT_IMAGE_VIDEO_APP, "")
        set(value) = prefs.edit().putString(SELECT_IMAGE_VIDEO_APP, value).apply()

    var multiselectedurls: String?
        get () = prefs.getString(SHARE_APP_IMAGE_VIDEO, "")
        set (value) = prefs.edit().putString(SHARE_APP_IMAGE_VIDEO, value).apply()

    var multiselectiondevice: String?
        get() = prefs.getString(SELECT_IMAGE_VIDEO_DEVICE, "")
        set(value) = prefs.edit().putString(SELECT_IMAGE_VIDEO_DEVICE, value).apply()

    var multiselectedata: String?
        get () = prefs.getString(SHARE_DEVICE_IMAGE_VIDEO, "")
        set (value) = prefs.edit().putString(SHARE_DEVICE_IMAGE_VIDEO, value).apply()

    var shareImageVideodata: String?
        get () = prefs.getString(SHARE__IMAGE_VIDEO, "")
        set (value) = prefs.edit().putString(SHARE__IMAGE_VIDEO, value).apply()

    /**
     * switchOn and isFirstTime both default to true, so on a fresh install the switch reads as on
     * and the first-run flag stays set until a setter stores false.
     */
    var switchOn: Boolean
        get() = prefs.getBoolean(SWITCH_ON, true)
        set(value) = prefs.edit().putBoolean(SWITCH_ON, value).apply()

    var islogout: String?
        get() = prefs.getString(LOGOUT, "")
        set(value) = prefs.edit().putString(LOGOUT, value).apply()

    var isFirstTime: Boolean
        get() = prefs.getBoolean(IS_FIRST_TIME, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_TIME, value).apply()
    var emaillist: String?
        get() = prefs.getString(EMAIL_LIST, "")
        set(value) = prefs.edit().putString(EMAIL_LIST, value).apply()
    var orderidlist: String?
        get() = prefs.getString(ORDERID_LIST, "")
        set(value) = prefs.edit().putString(ORDERID_LIST, value).apply()

    var CurrentImpresshion: String?
        get() = prefs.getString(CURRENT_IMPRESSHION, "")
        set(value) = prefs.edit().putString(CURRENT_IMPRESSHION, value).apply()
    /**
     * The property is nullable in Kotlin but stored as an Int. Setting null writes 0, and the
     * getter never returns null: it yields 0 when nothing is stored.
     */
    var CurrentNotificationId: Int?
        get() = prefs.getInt(CURRENT_NOTIFICATION_ID, 0)
        set(value) = prefs.edit().putInt(CURRENT_NOTIFICATION_ID, value ?: 0).apply()
    var isProductRefreshMT: String?
        get() = prefs.getString(PRODUCT_REFRESH_MT, "")
        set(value) = prefs.edit().putString(PRODUCT_REFRESH_MT, value).apply()

    // Held in memory only, not persisted to the preferences file
    var impressionlist: ArrayList<Request>? = null

    /**
     * Like impressionlist, this list starts as null on every new Prefs and is not shared between
     * instances, unlike the persisted properties above.
     */
    var ticketlist: ArrayList<Request>? = null
}
