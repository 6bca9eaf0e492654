/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a badge update, an app-wide
 * broadcast and a system notification. onMessageReceived first stores the payload's "badge" value
 * in Prefs, then broadcasts INTENT_FILTER, then passes the data map to sendNotification.
 * sendNotification chooses where a tap leads: a "click_action" of "TICKET" opens
 * TicketCommentsActivity with the ticket ids in a bundle, and anything else opens MainActivity.
 * The channel id is the app name string, and that channel is created on Oreo and later before
 * notify is called. Every notification is posted with id 0, so a new push replaces the one still
 * showing.
 */
package com.eltato.Notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.app.attendance.utils.Prefs
import com.eltato.MainActivity
import com.eltato.New.TicketCommentsActivity
import com.eltato.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Action string of the broadcast sent on every push; a receiver only gets it if it filters on
     * this same string.
     */
    val INTENT_FILTER = "INTENT_FILTER"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        val prefs = Prefs(this)
        // data.get returns a nullable String, and toString on null gives the text "null", so a
        // push without "badge" stores "null" as the count.
        prefs.noti_count = remoteMessage.data.get("badge").toString()

        // Sent after the badge value is handed to Prefs, and carries no extras, so a receiver has
        // to read the count from Prefs itself.
        sendBroadcast(Intent(INTENT_FILTER))

        Log.e(TAG, "From: " + remoteMessage.from)
        Log.e(TAG, "From: " + remoteMessage)
        Log.e(TAG, "Message data payload: " + remoteMessage.data)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.e(TAG, "Message Notification Body: ${it.body}")
        }

        // Only the data map is used, not the notification payload; a push with no data gives an
        // empty map, which leads to the MainActivity target and a notification without content
        // text.
        sendNotification(remoteMessage.data)

        val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)

        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, 0)
        val c_format = dateFormat.format(cal.time)

    }

    private fun handleNow() {
        Log.e(TAG, "Short lived task is done.")
    }


    private fun sendNotification(data: Map<String, String>) {

        // Assigned on both branches. Kotlin's equals on a nullable String is null-safe, so a
        // missing "click_action" falls through to the MainActivity branch.
        val pendingIntent: PendingIntent?

        if (data["click_action"].equals("TICKET")) {
            val bundle = Bundle()
            // The "" prefix and toString turn a missing "ticket_id" into the text "null" rather
            // than a null extra; "nid" below behaves the same way.
            bundle.putString("ID", "" + data["ticket_id"].toString())
            bundle.putString("nid", "" + data["nid"].toString())
            // The ticket screen gets empty status and title here, because the push data is not
            // used to fill them.
            bundle.putString("status", "")
            bundle.putString("title", "")
            val intent = Intent(this, TicketCommentsActivity::class.java)
            intent.putExtra("DATA_BUNDLE", bundle)
            // Both branches use request code 0, and FLAG_ONE_SHOT lets the PendingIntent be sent
            // only once.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        } else {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP reuses an existing MainActivity in the task and finishes any activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        }

        // The same id is passed to the builder and to the channel created below; on Oreo and later
        // a notification only shows when its channel exists.
        val channelId = getString(R.string.app_name)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        val bm: Resources = resources

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The content text comes from data["status"], which is null when the key is missing;
        // setWhen(0) gives the time field a zero value.
        val notification = notificationBuilder
            .setSmallIcon(R.drawable.ic_noti_2)
            .setTicker(getString(R.string.app_name))
            .setWhen(0)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_noti_2)
            .setColor(resources.getColor(R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(bm, R.drawable.ic_launcher))
            .setContentText(data["status"])
            .setSound(defaultSoundUri)
            .build()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            // IMPORTANCE_HIGH applies only when the channel is first created, because creating a
            // channel whose id already exists does not change its importance.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each call replaces the notification already on screen.
        notificationManager.notify(0, notification)
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }


}
