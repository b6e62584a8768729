/*
 * Declares the Retrofit endpoints for sign-in, caregivers, patients, events, titration,
 * medications and configuration, each a suspend function that Retrofit turns into an HTTP call.
 * Paths have no leading slash, so they are appended to the path of the base URL the Retrofit
 * instance is built with. Calls either decode the JSON reply into a model type or hand back the
 * raw ResponseBody. A non-2xx status makes the suspend call throw HttpException, whose error body
 * ApiErrorExchange.parseError reads.
 */
package com.solvedex.hcprpm.network

import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.model.MedicationClass
import com.solvedex.hcprpm.model.request.AERequestObj
import com.solvedex.hcprpm.model.request.AddMedRequestObj
import com.solvedex.hcprpm.model.request.AuthenticateUserRequestObj
import com.solvedex.hcprpm.model.request.DeclineAllTitrationRequestObj
import com.solvedex.hcprpm.model.request.DiscontinueMedRequestObj
import com.solvedex.hcprpm.model.request.EditMedRequestObj
import com.solvedex.hcprpm.model.request.EventCloser
import com.solvedex.hcprpm.model.request.FcmRequestObj
import com.solvedex.hcprpm.model.request.ForgotPwdRequestObj
import com.solvedex.hcprpm.model.request.LogOutObj
import com.solvedex.hcprpm.model.request.NotificationRequestObj
import com.solvedex.hcprpm.model.request.RpwdRequestObj
import com.solvedex.hcprpm.model.request.SignInRequestObj
import com.solvedex.hcprpm.model.request.SkipNotificationRequestObj
import com.solvedex.hcprpm.model.request.TitrationRequestObj
import com.solvedex.hcprpm.model.request.UpdateEventActionRequest
import com.solvedex.hcprpm.model.request.UpdateNotificationTimeRequestObj
import com.solvedex.hcprpm.model.response.AEResponseObj
import com.solvedex.hcprpm.model.response.ActEventCloserResponse
import com.solvedex.hcprpm.model.response.AuthenticateUserResponseObj
import com.solvedex.hcprpm.model.response.CaregiverProfileResponseObj
import com.solvedex.hcprpm.model.response.CaregiversResponseObj
import com.solvedex.hcprpm.model.response.ConfigObj
import com.solvedex.hcprpm.model.response.EventActionResponseObj
import com.solvedex.hcprpm.model.response.EventReportDetailsResponseObj
import com.solvedex.hcprpm.model.response.EventReportResponseObj
import com.solvedex.hcprpm.model.response.ForgotPwdResponseObj
import com.solvedex.hcprpm.model.response.GroupMedicationResponceObj
import com.solvedex.hcprpm.model.response.MedByClassResponseObj
import com.solvedex.hcprpm.model.response.PatientEventResponseObj
import com.solvedex.hcprpm.model.response.PatientMedicationResponseObj
import com.solvedex.hcprpm.model.response.PatientProfileResponseObj
import com.solvedex.hcprpm.model.response.PatientVitalsOverviewResponseObj
import com.solvedex.hcprpm.model.response.PatientsResponseObj
import com.solvedex.hcprpm.model.response.SignInResponseObj
import com.solvedex.hcprpm.model.response.TitrationEventResponseObj

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * This is the interface with http method and their endpoints for accessing resources.
 */
interface NetworkInterface {

    @POST("users/signin")
    suspend fun login(@Body signInRequestObj: SignInRequestObj): SignInResponseObj

    @POST("passwordreset")
    suspend fun forgotPassword(@Body forgotPwdRequestObj: ForgotPwdRequestObj): ForgotPwdResponseObj

    /**
     * The parameter named sort fills the clinicId path segment; it is not sent as a query.
     */
    @GET("clinics/{clinicId}/caregivers")
    suspend fun getCaregiverList(@Path(value = "clinicId") sort: String): CaregiversResponseObj

    /**
     * The sort value is sent as given, as ?sort=value.
     */
    @GET("patients")
    suspend fun getPatientList(@Query(value = "sort") sort: String): PatientsResponseObj

    @GET("caregivers/{caregiverId}")
    suspend fun getCaregiverProfile(@Path(value = "caregiverId") id: String): CaregiverProfileResponseObj

    /**
     * includeTitrationAlerts is sent as an integer, so passing 1 produces
     * ?includeTitrationAlerts=1.
     */
    @GET("patients/{id}/aggrEventReports")
    suspend fun getPatientEventReportList(
        @Path(value = "id") id: String,
        @Query(value = "includeTitrationAlerts")  alerts : Int
    ): EventReportResponseObj

    /**
     * Both risk and type are non-null, so both query parameters are always present in the request.
     */
    @GET("patients/{id}/events")
    suspend fun getPatientEventList(
        @Path(value = "id") id: String,
        @Query(value = "risk")  sort : String,
        @Query(value = "type")  params : String,
    ): PatientEventResponseObj

    @GET("patients/{id}/medicines")
    suspend fun getPatientMedicationList(
        @Path(value = "id") id: String
    ): PatientMedicationResponseObj

    @HTTP(method = "DELETE", path = "patients/{patientId}/titration/{titrationEventId}/treatmentUpdates", hasBody = true)
    suspend fun confirmTitrationChanges(
        @Path(value = "patientId") id: String,
        @Path(value = "titrationEventId") eventId: String,
        @Body updateEventActionRequest: UpdateEventActionRequest
    ): ResponseBody

    /**
     * Shares the titrationDecisions endpoint and POST method with declineAllRecommendations; only
     * the body type differs.
     */
    @POST("patients/{id}/titrationDecisions")
    suspend fun updateTitrationEvent(
        @Path(value = "id") id: String,
        @Body titrationRequestObj: TitrationRequestObj
    ): ResponseBody

    @POST("push-notifications")
    suspend fun pushNotification(@Body notificationRequestObj: NotificationRequestObj): ResponseBody

    /**
     * Same path as getEventActionDetails, but adds the two recommendation query parameters and
     * decodes into TitrationEventResponseObj instead.
     */
    @GET("patients/{id}/events/{eventId}")
    suspend fun getTitrationEventDetails(
        @Path(value = "id") id: String,
        @Path(value = "eventId") eventId: String,
        @Query("includeRecommendations") value: Int,
        @Query("recommendationsGroupBy") params: String
    ): TitrationEventResponseObj

    /**
     * resetPassword, updateNotificationTime, skipNotificationAPI and sendFcmToken all PUT to the
     * same caregivers/{id} resource and differ only in the body they send.
     */
    @PUT("caregivers/{id}")
    suspend fun resetPassword(
        @Path(value = "id") id: String,
        @Body rpwdRequestObj: RpwdRequestObj
    ): ResponseBody

    @PUT("caregivers/{caregiverId}")
    suspend fun updateNotificationTime(
        @Path(value = "caregiverId") id: String,
        @Body updateNotificationTimeRequestObj: UpdateNotificationTimeRequestObj
    ): ResponseBody

    @GET("patients/{id}/events/{eventId}")
    suspend fun getEventActionDetails(
        @Path(value = "id") id: String,
        @Path(value = "eventId") eventId: String
    ): EventActionResponseObj

    @GET("patients/{patientId}/aggrEventReports/{eventId}")
    suspend fun getEventReportDetails(
        @Path(value = "patientId") id: String,
        @Path(value = "eventId") eventId: String
    ): EventReportDetailsResponseObj

    /**
     * PUT with an EventCloser body against one aggregated report, decoded into
     * ActEventCloserResponse.
     */
    @PUT("patients/{id}/aggrEventReports/{eventId}/closeEvents")
    suspend fun updateActionEvent(
        @Path(value = "id") id: String,
        @Path(value = "eventId") eventId: String,
        @Body resolveEventRequestObj: EventCloser
    ): ActEventCloserResponse

    /**
     * The reply is a bare JSON array, decoded straight into a list filtered by the medicationClass
     * query.
     */
    @GET("GDMTMedications")
    suspend fun getGDMTMedicationList(@Query(value = "medicationClass") id: String): List<GdmtMedication>

    @GET("medicationClasses")
    suspend fun getMedicationClassesList(): List<MedicationClass>

    /**
     * Same endpoint as getGDMTMedicationList plus medicationsGroupBy, and the reply is decoded
     * into grouped objects instead of plain medications.
     */
    @GET("GDMTMedications")
    suspend fun getGroupMedicationList(
        @Query(value = "medicationClass") groupCode: String,
        @Query(value = "medicationsGroupBy") groupBy: String
    ): List<GroupMedicationResponceObj>

    @GET("patients/{id}")
    suspend fun getPatientProfile(@Path(value = "id") id: String): PatientProfileResponseObj

    /**
     * Retrofit percent-encodes each path value, so a code containing a slash stays a single
     * segment.
     */
    @GET("patients/{id}/medicineByClass/{code}")
    suspend fun getmedicineByClass(
        @Path(value = "id") id: String,
        @Path(value = "code") code: String
    ): MedByClassResponseObj

    @POST("patients/{id}/AEReports")
    suspend fun updateAeReport(
        @Path(value = "id") id: String,
        @Body aeRequestObj: AERequestObj
    ): AEResponseObj

    /**
     * Returns the raw ResponseBody, which OkHttp expects to be closed after reading to free the
     * connection; the same holds for each ResponseBody method here.
     */
    @POST("patients/{id}/medicines")
    suspend fun addMedication(
        @Path(value = "id") id: String,
        @Body addMedRequestObj: AddMedRequestObj
    ): ResponseBody

    @HTTP(method = "DELETE", path = "patients/{id}/medicines/{medId}", hasBody = true)
    suspend fun discontinueMedication(
        @Path(value = "id") id: String,
        @Path(value = "medId") medId: String,
        @Body discontinueMedRequestObj: DiscontinueMedRequestObj
    ): ResponseBody

    @PUT("patients/{id}/medicines/{medId}")
    suspend fun editMedication(
        @Path(value = "id") id: String,
        @Path(value = "medId") medId: String,
        @Body editMedRequestObj: EditMedRequestObj
    ): ResponseBody

    @GET("patients/{id}/vitals_overview")
    suspend fun getPatientVitalsOverview(@Path(value = "id") id: String): PatientVitalsOverviewResponseObj

    @GET("config")
    suspend fun getConfigList(): ConfigObj

    /**
     * Same endpoint and method as updateTitrationEvent, sending a DeclineAllTitrationRequestObj
     * instead.
     */
    @POST("patients/{id}/titrationDecisions")
    suspend fun declineAllRecommendations(
        @Path(value = "id") id: String,
        @Body declineAllTitrationRequestObj: DeclineAllTitrationRequestObj
    ): ResponseBody

    /**
     * Takes no body parameter; the user id in the path is the only input.
     */
    @POST("users/{id}/ToSAgreements")
    suspend fun updateTermsStatus(
        @Path(value = "id") id: String
    ): ResponseBody

    /**
     * Posts credentials to auth/reAuthenticate and decodes the reply into
     * AuthenticateUserResponseObj.
     */
    @POST("auth/reAuthenticate")
    suspend fun authenticateUser(
        @Body authenticateUserRequestObj: AuthenticateUserRequestObj
    ): AuthenticateUserResponseObj

    @PUT("caregivers/{caregiverId}")
    suspend fun skipNotificationAPI(
        @Path(value = "caregiverId") id: String,
        @Body skipNotificationRequestObj: SkipNotificationRequestObj
    ): ResponseBody

    @PUT("caregivers/{id}")
    suspend fun sendFcmToken( @Path(value = "id") id: String, @Body fcmRequestObj: FcmRequestObj): ResponseBody

    /**
     * The LogOutObj body is the only input; the raw reply is returned unparsed.
     */
    @POST("auth/logout")
    suspend fun logOutCaregiver( @Body logOutObj: LogOutObj): ResponseBody

}
