/*
 * Exposes OBService's visit endpoints, each wrapped in BaseDataSource.getResult to produce a
 * Result. The token is passed in by the caller. Edit and create log their request body at error
 * level before the service call.
 */
package net.torlalin.workometer_blue.repositories.visit

import android.util.Log
import com.google.gson.JsonObject
import javax.inject.Inject
import net.torlalin.workometer_blue.api.BaseDataSource
import net.torlalin.workometer_blue.api.OBService
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.remote.VisitResponse

class VisitRemoteDataSource @Inject constructor(
    private val service: OBService
) : BaseDataSource() {

    suspend fun getVisits(token:String): Result<VisitResponse<List<Visit>>> {
        return getResult { service.getVisits(token) }
    }

    /**
     * The date string is forwarded unchanged, and its format is not checked here.
     */
    suspend fun getVisitsAfterDate(token: String, date: String): Result<VisitResponse<List<Visit>>> {
        return getResult { service.getVisitsAfterDate(token, date) }
    }

    suspend fun deleteVisit(token: String, id: Int): Result<VisitResponse<Any>> {
        return getResult { service.deleteVisit(token, id) }
    }

    suspend fun editVisit(token: String, id: Int, body: JsonObject): Result<VisitResponse<Any>> {
        return getResult {
            Log.e("VisitRemoteDatasource", "id $id body $body")
            // The Int id is widened to Long for the service call, so every Int value reaches the
            // service unchanged.
            service.editVisit(token, id.toLong(), body)
        }
    }

    suspend fun createVisit(token: String, body: JsonObject): Result<VisitResponse<Any>> {
        return getResult {
            Log.e("VisitRemoteDatasource", " body $body")
            service.createVisit(token, body)
        }
    }

}
