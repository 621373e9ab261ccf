/*
 * Wraps the session endpoints of OBService and passes each call through BaseDataSource.getResult,
 * so callers receive a Result rather than a raw response. It keeps no state and takes the token
 * from its callers on every call.
 */
package net.torlalin.workometer_blue.repositories.session

import javax.inject.Inject
import net.torlalin.workometer_blue.api.BaseDataSource
import net.torlalin.workometer_blue.api.OBService
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse

class SessionRemoteDataSource
@Inject constructor(
    private val service: OBService
) : BaseDataSource() {

    suspend fun getActiveSessions(token: String): Result<WorkplaceSessionResponse<List<WorkplaceSessionR>>> {
        return getResult { service.getActiveSessionsNow(token) }
    }

    suspend fun stopSession(token: String, id: Long): Result<WorkplaceSessionResponse<Any>> {
        return getResult { service.stopSession(token,id) }
    }

    // Latitude, longitude and accuracy are forwarded exactly as given, with no range checks at
    // this layer.
    suspend fun startSession(token: String, id: Int, latitude: Double, longitude: Double, accuracy: Float): Result<WorkplaceSessionResponse<Any>> {
        return getResult { service.startSession(token, id, latitude, longitude, accuracy) }
    }
}
