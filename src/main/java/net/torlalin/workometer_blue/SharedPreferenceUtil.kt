/*
 * Keeps the foreground-tracking flag and the last known location in one private SharedPreferences
 * file, named by the preference_file_key string resource. Each getter and saver reopens that file
 * by name, so they share state only through the stored keys. Latitude, longitude and fix time are
 * three separate string entries, each written by its own edit, so a caller saves them one by one.
 */
package net.torlalin.workometer_blue

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.location.Location
import androidx.core.content.edit

import org.threeten.bp.LocalDateTime

object SharedPreferenceUtil {
    const val KEY_FOREGROUND_ENABLED = "tracking_foreground_location"
    /**
     * Returns false until saveLocationTrackingPref has stored a value.
     */
    fun getLocationTrackingPref(context: Context): Boolean =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .getBoolean(KEY_FOREGROUND_ENABLED, false)
    /**
     * The KTX edit block applies the change asynchronously, so the value is visible in memory at
     * once but reaches disk later.
     */
    fun saveLocationTrackingPref(context: Context, requestingLocationUpdates: Boolean) =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE).edit {
            putBoolean(KEY_FOREGROUND_ENABLED, requestingLocationUpdates)

        }
    const val KEY_LAST_LOCATION_LATITUDE = "last_location_latitude"
    /**
     * Returns the empty string rather than null when nothing was saved, so a blank check is needed
     * before parsing it as a Double.
     */
    fun getLocationLatitudePref(context: Context): String? =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .getString(KEY_LAST_LOCATION_LATITUDE, "")
    fun saveLocationLatitude(context: Context, lastLocation: Location) =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .edit {
                    // Stored through Double.toString, so 48.1351 is kept as the text "48.1351".
                    putString(KEY_LAST_LOCATION_LATITUDE, lastLocation.latitude.toString())
                }
    const val KEY_LAST_LOCATION_LONGITUDE = "last_location_longitude"
    fun getLocationLongitudePref(context: Context): String? =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .getString(KEY_LAST_LOCATION_LONGITUDE, "")
    fun saveLocationLongitude(context: Context, lastLocation: Location) =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .edit {
                    putString(KEY_LAST_LOCATION_LONGITUDE, lastLocation.longitude.toString())
                }
    const val KEY_LAST_LOCATION_TIME = "last_location_time"
    fun getLocationTimePref(context: Context): String? =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .getString(KEY_LAST_LOCATION_TIME, "")
    fun saveLocationTime(context: Context) =
        context.getSharedPreferences(
                context.getString(R.string.preference_file_key), MODE_PRIVATE)
                .edit {
                    // Records the moment of this call, not the fix time of any Location, as ISO
                    // local text with no zone offset.
                    putString(KEY_LAST_LOCATION_TIME, LocalDateTime.now().toString())
                }
}
