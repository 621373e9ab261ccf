/*
 * Singleton facade over VisitRemoteDataSource that attaches the stored API token to every visit
 * call. Each method reads the token through the token getter, so a missing token throws
 * NullPointerException before any request starts. Results come back from the data source without
 * changes.
 */
package net.torlalin.workometer_blue.repositories.visit

import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import net.torlalin.workometer_blue.AppExecutor
import net.torlalin.workometer_blue.api.OBService
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage
import net.torlalin.workometer_blue.data.remote.VisitResponse

@Singleton
class VisitRepository @Inject constructor(
        private val remoteDataSource: VisitRemoteDataSource,
        private val preferenceStorage: PreferenceStorage,
        private val service: OBService, private val executor: AppExecutor
) {
    private var LOG_TAG = VisitRepository::class.java.simpleName
    /**
     * The token is read on each call, as SessionRepository does, so a new login's token is used.
     */
    private val token: String
        get() = preferenceStorage.apiToken!!

    suspend fun getVisits(): Result<VisitResponse<List<Visit>>> {
        return remoteDataSource.getVisits(token)
    }

    suspend fun getVisitsAfterDate(date: String): Result<VisitResponse<List<Visit>>> {
        return remoteDataSource.getVisitsAfterDate(token, date)
    }

    suspend fun deleteVisit(id: Int): Result<VisitResponse<Any>> {
        return remoteDataSource.deleteVisit(token, id)
    }

    /**
     * The Int id goes through as is. VisitRemoteDataSource.editVisit widens it to Long.
     */
    suspend fun editVisit(id: Int, body: JsonObject): Result<VisitResponse<Any>> {
        return remoteDataSource.editVisit(token, id, body)
    }

    /**
     * Maps to createVisit in the data source, and the JsonObject body is passed on without
     * changes.
     */
    suspend fun addVisit(body: JsonObject): Result<VisitResponse<Any>> {
        return remoteDataSource.createVisit(token, body)
    }

}
