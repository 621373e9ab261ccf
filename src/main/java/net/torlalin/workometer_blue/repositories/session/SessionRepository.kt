/*
 * Singleton entry point for looking up, starting and stopping sessions, delegating to
 * SessionRemoteDataSource. Start and stop read the API token from PreferenceStorage themselves,
 * while getActiveSession needs the caller to supply it.
 */
package net.torlalin.workometer_blue.repositories.session

import javax.inject.Inject
import javax.inject.Singleton
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse

@Singleton
class SessionRepository
@Inject constructor(
    private val remoteDataSource: SessionRemoteDataSource,
    private val preferenceStorage: PreferenceStorage
) {

    suspend fun getActiveSession(token: String): Result<WorkplaceSessionResponse<List<WorkplaceSessionR>>> = remoteDataSource.getActiveSessions(token)

    suspend fun stopSession(id: Long): Result<WorkplaceSessionResponse<Any>> {
        // The non-null assertion throws NullPointerException when no token is stored. It runs
        // before any request, so the exception escapes this call instead of becoming a Result.
        val token = preferenceStorage.apiToken!!
        return remoteDataSource.stopSession(token, id)
    }

    suspend fun startSession(id: Int, latitude: Double, longitude: Double, accuracy: Float): Result<WorkplaceSessionResponse<Any>> {
        val token = preferenceStorage.apiToken!!
        return remoteDataSource.startSession(token, id, latitude, longitude, accuracy)
    }

}
