/*
 * Declares the Retrofit endpoints for visits, locations, workplaces, workspaces, bookings,
 * categories and workplace sessions. Every method sends the caller's token in the X-Api-Token
 * header, and all paths are relative to the Retrofit base URL. Methods come in two styles: suspend
 * functions that return a Response, and plain functions that return LiveData of ApiResponse. For
 * the LiveData style, Retrofit needs a call adapter that can build that type. Some operations
 * exist in both styles, hitting the same path with the same parameters.
 */
package net.torlalin.workometer_blue.api

import androidx.lifecycle.LiveData

import com.google.gson.JsonObject

import net.torlalin.workometer_blue.data.entity.Booking
import net.torlalin.workometer_blue.data.entity.CategoryR
import net.torlalin.workometer_blue.data.entity.LocationR
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.entity.WorkplaceR
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.data.entity.WorkspaceR
import net.torlalin.workometer_blue.data.remote.ApiResponse
import net.torlalin.workometer_blue.data.remote.BookingResponse
import net.torlalin.workometer_blue.data.remote.CategoryResponse
import net.torlalin.workometer_blue.data.remote.LocationResponse
import net.torlalin.workometer_blue.data.remote.VisitResponse
import net.torlalin.workometer_blue.data.remote.WorkplaceResponse
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse
import net.torlalin.workometer_blue.data.remote.WorkspaceResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OBService {

    @GET("visits")
    suspend fun getVisits(@Header("X-Api-Token") apiToken: String): Response<VisitResponse<List<Visit>>>

    /**
     * Same endpoint as getVisits, but Retrofit leaves out a null query value, so a null date makes
     * this request identical to getVisits.
     */
    @GET("visits")
    suspend fun getVisitsAfterDate(
        @Header("X-Api-Token") apiToken: String,
        @Query("after_date") date: String?
    ): Response<VisitResponse<List<Visit>>>

    /**
     * The fixed JSON Content-Type goes with a body built from jObject, so the caller decides which
     * visit fields are sent.
     */
    @Headers("Content-Type: application/json")
    @POST("visits")
    suspend fun createVisit(
        @Header("X-Api-Token") apiToken: String,
        @Body jObject: JsonObject
    ): Response<VisitResponse<Any>>

    @Headers("Content-Type: application/json")
    @PUT("visits/{id}")
    suspend fun editVisit(
        @Header("X-Api-Token") apiToken: String,
        @Path("id") visitId: Long,
        @Body jObject: JsonObject
    ): Response<VisitResponse<Any>>

    @DELETE("visits/{id}")
    suspend fun deleteVisit(
        @Header("X-Api-Token") apiToken: String,
        @Path("id") visitId: Int
    ): Response<VisitResponse<Any>>

    @GET("locations")
    fun getLocations(
        @Header("X-Api-Token") apiToken: String
    ): LiveData<ApiResponse<LocationResponse<List<LocationR>>>>

    @GET("locations/{id}")
    fun getLocationById(
        @Header("X-Api-Token") apiToken: String,
        @Path("id") locationId: Int
    ): LiveData<ApiResponse<LocationResponse<LocationR>>>

    /**
     * The coordinates are passed as strings, so their number formatting is whatever the caller
     * produces.
     */
    @GET("locations/search")
    fun getLocationsByLatLon(
        @Header("X-Api-Token") apiToken: String,
        @Query("geo_lat") latitude: String, @Query("geo_lon") longitude: String,
        @Query("limit") limit: Int
    ): LiveData<ApiResponse<LocationResponse<List<LocationR>>>>

    @GET("workplaces/{id}")
    fun getWorkplaceById(
        @Header("X-Api-Token") apiToken: String,
        @Path("id") workplaceId: Int
    ): LiveData<ApiResponse<WorkplaceResponse<WorkplaceR>>>

    /**
     * The trailing slash stays part of the request URL, and the workplace is selected by the
     * tag_code query instead of a path id.
     */
    @GET("workplaces/")
    fun getWorkplaceByTag(
        @Header("X-Api-Token") apiToken: String,
        @Query("tag_code") tagCode: String
    ): LiveData<ApiResponse<WorkplaceResponse<WorkplaceR>>>

    /**
     * The location id travels in the location_id query even though the parameter is named typeId,
     * and the boolean is sent as true or false.
     */
    @GET("workspaces/workspaces_for_location_no_workplaces/")
    fun getWorkspacesByLocationId(
        @Header("X-Api-Token") apiToken: String,
        @Query("location_id") typeId: Int,
        @Query("workplace_includes_occupancy") withOccupancy: Boolean
    ): LiveData<ApiResponse<WorkspaceResponse<List<WorkspaceR>>>>

    @GET("workplaces/favorites")
    fun getFavoriteWorkplaces(
        @Header("X-Api-Token") token: String
    ): LiveData<ApiResponse<WorkplaceResponse<List<WorkplaceR>>>>

    /**
     * Shares its path with deleteFavorite and differs only in HTTP method; the Void type means no
     * response body is parsed.
     */
    @POST("workplaces/{id}/favorite")
    fun setFavorite(
        @Header("X-Api-Token") token: String,
        @Path("id") id: Long
    ): LiveData<ApiResponse<Void>>

    @DELETE("workplaces/{id}/favorite")
    fun deleteFavorite(
        @Header("X-Api-Token") token: String,
        @Path("id") id: Long
    ): LiveData<ApiResponse<Void>>

    /**
     * start and end are sent as plain strings, so the date format expected by the server must be
     * produced by the caller.
     */
    @GET("bookings/between")
    fun getBookingsByWorkplaceId(
        @Header("X-Api-Token") apiToken: String,
        @Query("workplace_id") workplaceId: Int,
        @Query("starts_at") start: String,
        @Query("ends_at") end: String
    ): LiveData<ApiResponse<BookingResponse<List<Booking>>>>

    /**
     * Sends the position only as query parameters, with no request body; startWorkplaceSession
     * builds the same request but returns LiveData.
     */
    @POST("workplace_sessions/")
    suspend fun startSession(
        @Header("X-Api-Token") apiToken: String,
        @Query("workplace_id") workplaceId: Int,
        @Query("geo_lat") lat: Double,
        @Query("geo_lon") lon: Double,
        @Query("geo_accuracy") accuracy: Float
    ): Response<WorkplaceSessionResponse<Any>>

    /**
     * The session id goes in the path and nothing else is sent besides the token header;
     * stopWorkplaceSession is the LiveData twin.
     */
    @PUT("workplace_sessions/{id}/close")
    suspend fun stopSession(@Header("X-Api-Token") apiToken: String,
                               @Path("id") id: Long):
            Response<WorkplaceSessionResponse<Any>>

    /**
     * Suspend twin of getActiveSessions, for callers that need the active sessions inside a
     * coroutine instead of through an observer.
     */
    @GET("workplace_sessions/active/")
    suspend fun getActiveSessionsNow(@Header("X-Api-Token") apiToken: String):
            Response<WorkplaceSessionResponse<List<WorkplaceSessionR>>>

    @GET("workplace_sessions/active/")
    fun getActiveSessions(
        @Header("X-Api-Token") apiToken: String
    ): LiveData<ApiResponse<WorkplaceSessionResponse<List<WorkplaceSessionR>>>>

    @GET("categories")
    fun getCategories(@Header("X-Api-Token") apiToken: String):
            LiveData<ApiResponse<CategoryResponse<List<CategoryR>>>>

    @POST("workplace_sessions/")
    fun startWorkplaceSession(
        @Header("X-Api-Token") apiToken: String,
        @Query("workplace_id") workplaceId: Int,
        @Query("geo_lat") lat: Double,
        @Query("geo_lon") lon: Double,
        @Query("geo_accuracy") accuracy: Float
    ): LiveData<ApiResponse<WorkplaceSessionResponse<Any>>>

    @PUT("workplace_sessions/{id}/close")
    fun stopWorkplaceSession(
        @Header("X-Api-Token") apiToken: String,
        @Path("id") id: Long
    ): LiveData<ApiResponse<WorkplaceSessionResponse<Any>>>

}
