/*
 * Declares the HTTP endpoints as Retrofit methods, each returning a Call whose JSON reply is
 * parsed into the named Model class by the Gson converter that RetrofitClient installs. Inputs
 * travel in different ways: query strings, form fields, multipart parts, path segments or a whole
 * JsonObject body. ApiUtils binds this interface to one of two base URLs, and the relative paths
 * here resolve against that base. Nothing is sent until the caller runs execute or enqueue on the
 * returned Call.
 */
package com.eltato.Interface

import com.eltato.Model.CommonModel
import com.eltato.Model.CommunicationImpresshionList
import com.eltato.Model.CommunicationTicketsList
import com.eltato.Model.CreateImmpreation
import com.eltato.Model.CreateTicket
import com.eltato.Model.DeleteTicket
import com.eltato.Model.IVDataList
import com.eltato.Model.ImpressionLIst
import com.eltato.Model.Login
import com.eltato.Model.NotiBaddgeModel
import com.eltato.Model.NotiList
import com.eltato.Model.NotificationBadgeResponce
import com.eltato.Model.ReadMessage
import com.eltato.Model.TicketsList
import com.eltato.Model.UplodeImage
import com.google.gson.JsonObject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Two pairs of overloads share a name, getTickets and sendfeedback, and they differ in parameters,
 * endpoint and reply type.
 */
interface LabAPI {

    /**
     * Email and device token go as URL query parameters, so this POST carries no body.
     */
    @POST("api/signIn?")
    fun verifyEmail(@Query("deviceToken") devicetoken: String,
                    @Query("email") emailid: String): Call<Login>

    /**
     * Posts to createTicket: FormUrlEncoded sends the four values as form fields, and the reply is
     * parsed as CreateTicket.
     */
    @FormUrlEncoded
    @POST("api/createTicket?")
    fun getTickets(@Field("userId") userid: String,
                   @Field("orderNo") ordernumber: String,
                   @Field("ticketTitle") tickettitle: String,
                   @Field("message") ticketmessage: String): Call<CreateTicket>

    /**
     * Sends a single multipart part; its field name and content type come from the
     * MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("api/uploadFile")
    fun updateUserProfilePhoto(@Part file: MultipartBody.Part): Call<UplodeImage>
    /**
     * Same endpoint as updateUserProfilePhoto, plus a second text part named file that carries
     * folderName.
     */
    @Multipart
    @POST("api/uploadFile")
    fun updateTimeSheetImage(@Part file: MultipartBody.Part,
                             @Part("file") folderName:RequestBody): Call<UplodeImage>

    /**
     * Overload of the form-encoded getTickets above: it takes only the user id as a query
     * parameter and returns a TicketsList.
     */
    @POST("api/getTicket?")
    fun getTickets(@Query("userId") uid:String): Call<TicketsList>

    /**
     * The value is placed in the path segment. Retrofit URL-encodes it, so a slash inside the
     * value becomes %2F and does not add segments.
     */
    @POST("api/deleteTicket//{endpoint}?")
    fun deleteticket(@Path("endpoint") models: String): Call<DeleteTicket>

    /**
     * Shares DeleteTicket as its reply type with deleteticket and deletemessage.
     */
    @POST("api/deleteImpression//{endpoint}?")
    fun deleteimpresshion(@Path("endpoint") models: String): Call<DeleteTicket>

    // <------------------- Commuication List with ticketId------------------>

    @POST("api/getCommunication?")
    fun getTicketsDada(@Query("ticketId") ticketId:String): Call<CommunicationTicketsList>


    // <------------------- Request for immprswion ------------------>

    @POST("api/createImpression")
    fun createimmpression(@Body body: JsonObject): Call<CreateImmpreation>

    // <------------------- Request for sending ticket chat message ------------------>
    @POST(" api/ticketCommunication")
    fun sendMessage(@Body body: JsonObject): Call<CreateTicket>


    // <------------------- Request for sending impresshion chat message ------------------>
    @POST(" api/chatImpressions")
    fun sendMessageImpression(@Body body: JsonObject): Call<CreateTicket>


// <-------------------- Commuication List with imppresshion_id ------------------>

    @POST("api/getImpressionMessagesList?")
    fun getImpresshinComDada(@Query("id") impresshionId:String):Call<CommunicationImpresshionList>


    //<-------------------- Get Chat Image List--------------------->

    @POST("api/fetchGallery?")
    fun getImageList(@Query("userId") uid:String):Call<IVDataList>


    //<-------------------- Get Impresshion List --------------------->

    @POST("api/getImpressionsChat?")
    fun getIMpressiondata(@Query("userId") uid:String):Call<ImpressionLIst>


    //<-------------------- Get Nitification List --------------------->

    @POST("api/getNotifications?")
    fun getNotifications(@Query("userId") uid:String):Call<NotiList>

    // <------------------- Tikects update ------------------>

    @POST("api/updateTicketId?")
    fun udateTickitId(@Query("ticketId") ticketId:String,
                      @Query("email") email:String):Call<CommonModel>

    /**
     * All six values go in the query string. The sendfeedback overload below instead posts a
     * JsonObject to userFeedbackNew.
     */
    @POST("api/userFeedBack?")
    fun sendfeedback(@Query("userId") uid:String,
                     @Query("orderId") oid:String,
                     @Query("email") email:String,
                     @Query("title") title:String,
                     @Query("detail") detail:String,
                     @Query("dateTime") dateTime:String):Call<CommonModel>

    /**
     * enable is passed as a plain string, so the caller chooses its textual form.
     */
    @POST("api/pushEnableZd?")
    fun enableNoti(@Query("email") email:String,
                    @Query("enable") enable:String):Call<CommonModel>

    /**
     * Same NotiList reply type as getNotifications, but keyed by email instead of user id.
     */
    @POST("api/getNotificationsZd?")
    fun getNotification(@Query("email") uid:String):Call<NotiList>

    /**
     * The path value is encoded as in deleteticket, and the reply is parsed as ReadMessage.
     */
    @POST("api/zdNotiSeen/{endpoint}")
    fun readMessage(@Path("endpoint") models: String): Call<ReadMessage>


    /**
     * The path value is encoded the same way, and the reply is parsed as DeleteTicket.
     */
    @POST("api/deleteZdNotifications/{endpoint}")
    fun deletemessage(@Path("endpoint") models: String): Call<DeleteTicket>

    /**
     * The email travels as a query parameter, and the reply is parsed as NotiBaddgeModel.
     */
    @POST("api/getOwnNotiBadge?")
    fun getOwnNotiBadge(@Query("email") userid: String):Call<NotiBaddgeModel>


    /**
     * Gson serializes the JsonObject as given, so its keys must match what the endpoint reads.
     */
    @POST("api/userFeedbackNew")
    fun sendfeedback(@Body body: JsonObject):Call<CommonModel>

    /**
     * Sends both ticket id and email in the query, and the reply is parsed as
     * NotificationBadgeResponce.
     */
    @POST("api/makeBadgeNull?")
    fun makeBadgeNull(@Query("ticketId") ticketid: String,
                      @Query("email") email:String):Call<NotificationBadgeResponce>

}
