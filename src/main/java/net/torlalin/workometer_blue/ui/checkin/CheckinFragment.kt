/*
 * Runs the check-in screen. It gets the fine-location permission and checks the device location
 * settings, then takes a position from the fused provider or from the bound foreground location
 * service. With that position it loads nearby locations, and it starts work sessions from a typed
 * tag code, a scanned QR code or a favorite workplace. Each action that needs location carries a
 * request code through checkLocationPermissions, onRequestPermissionsResult,
 * checkDeviceLocationEnabled and, after a settings dialog, onActivityResult; the success branch of
 * the settings check then runs that action. View-model events start the fragment's work, and the
 * service is bound only between onStart and onStop.
 */
package net.torlalin.workometer_blue.ui.checkin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.snackbar.Snackbar

import java.util.concurrent.TimeUnit

import net.torlalin.workometer_blue.Constants
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.adapters.LocationAdapter
import net.torlalin.workometer_blue.adapters.LocationClickListener
import net.torlalin.workometer_blue.data.Resource
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.Status
import net.torlalin.workometer_blue.data.entity.LocationR
import net.torlalin.workometer_blue.data.entity.WorkplaceR
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse
import net.torlalin.workometer_blue.databinding.FragmentCheckinBinding
import net.torlalin.workometer_blue.services.ForegroundLocationService
import net.torlalin.workometer_blue.ui.BaseFragment
import net.torlalin.workometer_blue.ui.EventObserver
import net.torlalin.workometer_blue.ui.session.SessionFragment
import net.torlalin.workometer_blue.util.IntentFactory
import net.torlalin.workometer_blue.util.sendNotification
import net.torlalin.workometer_blue.util.Util

/**
 * The permission callback is where the system's answer to requestPermissions arrives. The
 * shared-preference callback has an empty body, so a preference change does nothing here.
 */
class CheckinFragment :
        BaseFragment<CheckinViewModel>(), ActivityCompat.OnRequestPermissionsResultCallback,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each permission code also names the action to resume once location is available, so the
     * codes must stay distinct from each other and from REQUEST_DEVICE_LOCATION_ON. Zero is
     * SCAN_ACTIVITY_CODE and also the "nothing waiting" value of waitingForDeviceLocation, and no
     * permission code uses it.
     */
    companion object {
        private const val SCAN_ACTIVITY_CODE = 0
        private const val REQUEST_DEVICE_LOCATION_ON = 4
        private const val LOG_TAG = "CheckinFragment"
        private const val REQUEST_FINE_LOCATION_PERMISSION_SCAN_BUTTON = 1
        private const val REQUEST_FINE_LOCATION_PERMISSION_START_BUTTON = 2
        private const val REQUEST_FINE_LOCATION_PERMISSION_LOCATION_LIST = 3
        private const val REQUEST_FINE_LOCATION_PERMISSION_FAVORITE_LIST = 7
    }

    /**
     * Gives BaseFragment the view-model class, so viewModel in this fragment is a
     * CheckinViewModel.
     */
    override fun getViewModel() = CheckinViewModel::class.java
    private lateinit var binding: FragmentCheckinBinding
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * The adapters are built with the fragment, before any binding exists, and are attached to
     * their lists in onCreateView. Each row click is only handed to the view model.
     */
    private val locationAdapter: LocationAdapter = LocationAdapter(LocationClickListener {
        viewModel.onClickLocationItem(it)
    })
    /**
     * A tapped session goes to the same view-model call that navigateToSessionFromFavorite uses
     * after a new session is created.
     */
    private val sessionAdapter: SessionAdapter = SessionAdapter(SessionClickListener { ws ->
        viewModel.navigateToSessionFragment(ws)
    })
    private val favoriteWorkplaceAdapter: FavoriteWorkplaceAdapter = FavoriteWorkplaceAdapter(FavoriteWorkplaceClickListener {
        viewModel.onClickFavoriteItem(it)
    })
    /**
     * Filled in by foregroundServiceConnection once binding completes and cleared on disconnect.
     * It is null until then, so every use is a safe call and may do nothing.
     */
    private var foregroundLocationService: ForegroundLocationService? = null
    /**
     * Created in onCreateView, which runs before onResume registers it, so the lateinit is set by
     * the time it is used.
     */
    private lateinit var foregroundBroadcastReceiver: ForegroundBroadcastReceiver
    /**
     * onStop and the broadcast receiver both check this flag before calling unbindService, so the
     * connection is unbound at most once per bind.
     */
    private var foregroundLocationServiceBound = false
    /** The request code whose action waits for the device location to be turned on; 0 for none. */
    private var waitingForDeviceLocation = 0

    /**
     * Only passed to the settings client, to ask whether the device can serve high-accuracy
     * requests at five-second intervals. This fragment requests no updates with it.
     */
    private var locationRequest = LocationRequest().apply {
        interval = TimeUnit.SECONDS.toMillis(5)
        fastestInterval = TimeUnit.SECONDS.toMillis(5)
        maxWaitTime = TimeUnit.SECONDS.toMillis(5)
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The casts assume the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        val supportActionBar = (requireActivity() as AppCompatActivity).supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.checkin)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_checkin, container, false)
        // Layout expressions reach the view model through this variable, so it must be set before
        // the layout binds.
        binding.viewmodel = viewModel
        binding.locationList.adapter = locationAdapter
        binding.sessionList.adapter = sessionAdapter
        binding.favoriteList.adapter = favoriteWorkplaceAdapter
        // Must be set before the permission check on the next line, because that flow can reach
        // getLocationFromFusedLocationProvider, which reads this client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Starts the nearby-locations flow at once. With permission already granted it goes
        // straight to the settings check; otherwise the answer comes back to
        // onRequestPermissionsResult under the location-list code.
        checkLocationPermissions(REQUEST_FINE_LOCATION_PERMISSION_LOCATION_LIST)
        // The check-in area shows LOADING for 300 ms and then SUCCESS, whatever the other requests
        // are doing.
        binding.checkinStatus = Status.LOADING
        Handler(Looper.getMainLooper()).postDelayed({
            binding.checkinStatus = Status.SUCCESS
        }, 300)
        // The receiver is only created here; it receives broadcasts once onResume registers it.
        foregroundBroadcastReceiver = ForegroundBroadcastReceiver()
        getActiveSessions()
        getFavoriteWorkplaces()
        // The same string serves as both channel id and channel name.
        val notificationChannelId = getString(R.string.session_channel)
        val notificationChannelName = getString(R.string.session_channel)
        // Runs on each view creation. Creating a channel whose id already exists is allowed by
        // NotificationManager and does not make a second channel.
        createChannel(notificationChannelId, notificationChannelName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer is bound to viewLifecycleOwner, so it stops with this view and is added
        // again when a new view is created.
        viewModel.navigateToScanScreen.observe(viewLifecycleOwner, EventObserver {
            startScanActivity()
        })
        viewModel.startSession.observe(viewLifecycleOwner, EventObserver {
            // The same validation runs in the start-button branch of checkDeviceLocationEnabled.
            // An invalid code only shows a snackbar, and the keyboard is hidden either way.
            if (viewModel.isTagCodeCorrect(binding.tagCodeTv.text.toString())) {
                viewModel.setTagCode(binding.tagCodeTv.text.toString())
            } else {
                Snackbar.make(binding.checkinScrollView, R.string.error_invalid_code, Snackbar.LENGTH_LONG).show()
            }
            hideSoftKeyboard()
        })
        // A tag code leads to a workplace lookup; a found workplace then takes the same start path
        // as a tapped favorite.
        viewModel.tagCodeAvailable.observe(viewLifecycleOwner, EventObserver { tagCode: String ->
            getWorkplaceByTag(tagCode)
        })
        // Fires when setCurrentLocation is called from the fused provider or from the broadcast
        // receiver. Each position loads the nearby locations.
        viewModel.currentLocation.observe(viewLifecycleOwner, EventObserver {
            getLocations(it)
        })
        viewModel.navigateToLocationFragment.observe(viewLifecycleOwner, EventObserver {
            navigateToLocationFragment(it)
        })
        viewModel.navigateToSessionFragmentFromSession.observe(viewLifecycleOwner, EventObserver {
            navigateToSessionFragment()
        })
        // A favorite workplace goes through the blocked, range and session-limit checks before any
        // start request is sent.
        viewModel.navigateToSessionFragmentFromFavorite.observe(viewLifecycleOwner, EventObserver {
            startSessionFromWorkplace(it)
        })
    }

    /**
     * requestValue also serves as the permission request code, so a prompt's answer returns with
     * the same value and the waiting action resumes from there.
     */
    private fun checkLocationPermissions(requestValue: Int) {
        when {
            isLocationPermissionGranted() -> {
                checkDeviceLocationEnabled(requestValue)
            }
            else -> {
                // Request location permissions
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestValue)
            }
        }
    }

    private fun getLocations(location: Location?) {
        // Coordinates go to the view model as decimal strings, for example 59.33 becomes "59.33".
        // A null location shows the out-of-range message instead.
        if (location != null)
            getLocationsByLatLon(location.latitude.toString(), location.longitude.toString())
        else
            Snackbar.make(
                    binding.checkinScrollView,
                    R.string.error_checkin_out_of_range, Snackbar.LENGTH_LONG
            ).show()
    }

    private fun navigateToSessionFragment() {
        // Uses the activity's fragment manager and swaps the fragment in R.id.container. The
        // back-stack entry lets Back return to this screen.
        requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, SessionFragment())
                .addToBackStack("sessionFragment")
                .commit()
    }

    private fun startSessionFromWorkplace(workplace: WorkplaceR) {
        // The stage is compared ignoring case, so "Blocked" and "BLOCKED" are refused too. This
        // check comes before the range check.
        if (workplace.stage.equals("blocked", true))
            Snackbar.make(
                    binding.checkinScrollView,
                    "Cannot checkin on blocked workplace",
                    Snackbar.LENGTH_LONG
            ).show()
        else {
            val workplacePosition = workplace.position
            // peekContent reads the last position without handling the event. Before any position
            // exists, isInRange receives null, and only a workplace that allows check-in without
            // geofencing can then proceed.
            if (viewModel.isInRange(workplacePosition, viewModel.currentLocation.value?.peekContent())
                    || workplace.allowCheckingWithoutGeofencing()) {
                goToSessionScreen(workplace)
            } else {
                AlertDialog.Builder(
                        requireContext()
                )
                        .setTitle(getString(R.string.checkin_info))
                        .setMessage(R.string.error_checkin_out_of_range)
                        .setPositiveButton(
                                getString(R.string.ok)
                        ) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        .setIcon(R.mipmap.ic_launcher)
                        .show()
            }
        }
    }

    private fun manageStartSessionResult(startSessionResult: WorkplaceSessionResponse<Any>?) {
        // A null result does nothing here. Only an exact, case-sensitive "created" opens the
        // session and posts a notification; any other operation shows the server's first error
        // text, or a generic message when the error list is null or empty.
        if (startSessionResult != null) {
            if (startSessionResult.operation.equals("created")) {
                navigateToSessionFromFavorite(startSessionResult.workplaceSession)
                // getSystemService returns a nullable value, and the cast throws if it is absent.
                val notificationManager = ContextCompat.getSystemService(
                        requireContext().applicationContext,
                        NotificationManager::class.java
                ) as NotificationManager
                val workplaceTitle = startSessionResult.workplaceSession.workplace.name.toString()
                val workplaceId = startSessionResult.workplaceSession.workplace.id
                notificationManager.sendNotification(
                        workplaceTitle,
                        workplaceId,
                        requireContext()
                )
            } else {
                Snackbar.make(
                        binding.checkinScrollView,
                        startSessionResult.error?.firstOrNull() ?: getString(R.string.error_invalid_request),
                        Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun navigateToSessionFromFavorite(
            workplaceSession: WorkplaceSessionR
    ) {
        viewModel.navigateToSessionFragment(workplaceSession)
    }

    private fun tooManySessions() {
        // Only informs the user; dismissing it starts nothing.
        AlertDialog.Builder(
                requireContext()
        )
                .setTitle(getString(R.string.checkin_info))
                .setMessage(R.string.too_many_sessions)
                .setPositiveButton(
                        getString(R.string.ok)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                .setIcon(R.mipmap.ic_launcher)
                .show()
    }

    private fun isLocationPermissionGranted(): Boolean {
        // With no activity the left side is null, which never equals PERMISSION_GRANTED, so the
        // result is false.
        return activity?.baseContext?.let {
            ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )
        } ==
                PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // For every code, a grant continues to the settings check with the same code. An empty
        // grantResults, as when the prompt is interrupted, counts as a denial.
        when (requestCode) {
            REQUEST_FINE_LOCATION_PERMISSION_SCAN_BUTTON -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkDeviceLocationEnabled(REQUEST_FINE_LOCATION_PERMISSION_SCAN_BUTTON)
                } else {
                    AlertDialog.Builder(
                            requireContext()
                    )
                            .setTitle(getString(R.string.checkin_info))
                            .setMessage(R.string.error_no_location_permission)
                            .setPositiveButton(
                                    getString(R.string.see_permissions)
                            ) { dialog: DialogInterface, _: Int ->
                                val packageName = activity?.packageName
                                // Opens this app's details page in system settings, where
                                // permission can be granted by hand. Coming back from there does
                                // not resume the action, because nothing waits for this activity's
                                // result.
                                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                dialog.dismiss()
                            }
                            .setNegativeButton(
                                    getString(R.string.cancel)
                            ) { dialog: DialogInterface, _: Int ->
                                dialog.cancel()
                            }
                            .setIcon(R.mipmap.ic_launcher)
                            .show()
                }
            }
            REQUEST_FINE_LOCATION_PERMISSION_START_BUTTON -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkDeviceLocationEnabled(REQUEST_FINE_LOCATION_PERMISSION_START_BUTTON)
                } else {
                    AlertDialog.Builder(
                            requireContext()
                    )
                            .setTitle(getString(R.string.checkin_info))
                            .setMessage(R.string.error_no_location_permission)
                            .setPositiveButton(
                                    getString(R.string.see_permissions)
                            ) { dialog: DialogInterface, _: Int ->
                                val packageName = activity?.packageName
                                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                dialog.dismiss()
                            }
                            .setNegativeButton(
                                    getString(R.string.cancel)
                            ) { dialog: DialogInterface, _: Int ->
                                dialog.cancel()
                            }
                            .setIcon(R.mipmap.ic_launcher)
                            .show()
                }
            }
            // A denial here only explains that nearby locations cannot be shown, with no link to
            // settings.
            REQUEST_FINE_LOCATION_PERMISSION_LOCATION_LIST -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkDeviceLocationEnabled(REQUEST_FINE_LOCATION_PERMISSION_LOCATION_LIST)
                } else {
                    Snackbar.make(
                            binding.checkinScrollView,
                            R.string.locations_no_location,
                            Snackbar.LENGTH_LONG
                    ).show()
                }
            }
            // This branch resumes a favorite check-in. It uses its own dialog title and message,
            // but the same settings link as the scan and start branches.
            REQUEST_FINE_LOCATION_PERMISSION_FAVORITE_LIST -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkDeviceLocationEnabled(REQUEST_FINE_LOCATION_PERMISSION_FAVORITE_LIST)
                } else {
                    AlertDialog.Builder(
                            requireContext()
                    ).setTitle("Permission info")
                            .setMessage(R.string.failed_to_checkin)
                            .setPositiveButton(getString(R.string.see_permissions)) { dialog: DialogInterface, _: Int ->
                                val packageName = activity?.packageName
                                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                dialog.dismiss()
                            }
                            .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int ->
                                dialog.cancel()
                            }
                            .setIcon(R.mipmap.ic_launcher)
                            .show()
                }
            }
        }
    }

    /*Scanner*/
    private fun startScanActivity() {
        // Started from the fragment, so the scanner's result comes back to this fragment's
        // onActivityResult with SCAN_ACTIVITY_CODE.
        startActivityForResult(IntentFactory.getScanIntent(context), SCAN_ACTIVITY_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Device location turned on: the action that waited for it goes on.
        if (requestCode == REQUEST_DEVICE_LOCATION_ON && resultCode == Activity.RESULT_OK) {
            // Runs the settings check again with the stored code, so on success the waiting action
            // runs from checkDeviceLocationEnabled. A stored value of zero matches no branch
            // there, so nothing runs.
            checkDeviceLocationEnabled(waitingForDeviceLocation)
        }
        // Otherwise only an OK result from the scan screen is examined; other request codes and
        // result codes are ignored.
        if (requestCode == SCAN_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // The scanner returns its text under the "SCAN_RESULT" extra. A missing extra
                    // gives null and is handled like an empty value.
                    val qrCodeValue = data.getStringExtra("SCAN_RESULT")
                    if (qrCodeValue.isNullOrEmpty())
                        Snackbar.make(
                                binding.checkinScrollView,
                                R.string.error_wrong_code,
                                Snackbar.LENGTH_LONG
                        ).show()
                    else viewModel.checkQRCodeValue(qrCodeValue)
                } catch (e: NumberFormatException) {
                    // The only call in the try block that can raise NumberFormatException is
                    // checkQRCodeValue, so a code it cannot parse is reported as a wrong code.
                    Snackbar.make(
                            binding.checkinScrollView,
                            R.string.error_wrong_code,
                            Snackbar.LENGTH_LONG
                    ).show()
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Snackbar.make(
                        binding.checkinConstraint, R.string.error_scan_failed,
                        Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun getWorkplaceByTag(tagCode: String) {
        // Each call adds a new observer to the LiveData the lookup returns. SUCCESS assumes
        // non-null data, and the !! throws otherwise. LOADING is ignored.
        viewModel.getWorkplaceByTagCode(tagCode).observe(viewLifecycleOwner, object : Observer<Resource<WorkplaceR>> {
            override fun onChanged(workplace: Resource<WorkplaceR>) {
                when (workplace.status) {
                    Status.SUCCESS -> {
                        startSessionFromWorkplace(workplace.data!!)
                    }
                    Status.ERROR ->
                        Snackbar.make(
                                binding.checkinScrollView,
                                R.string.error_invalid_code, Snackbar.LENGTH_LONG
                        ).show()
                    else -> {
                    }
                }
            }
        })
    }

    private fun goToSessionScreen(workplace: WorkplaceR) {
        // The open-session limit is two, counted from viewModel.sessions as last stored by
        // showSessions. At the limit only the dialog shows; no start is sent.
        if (!viewModel.workplaceHasOpenSession(workplace) && viewModel.getSessions().size == Constants.OPEN_SESSIONS_MAX) {
            tooManySessions()
            return
        }
        // The start request's states arrive one after another: LOADING marks the check-in area,
        // and SUCCESS passes the response on to manageStartSessionResult.
        viewModel.startSession(workplace)
                .observe(viewLifecycleOwner, object: Observer<Result<WorkplaceSessionResponse<Any>>> {
                    override fun onChanged(startSessionResult: Result<WorkplaceSessionResponse<Any>>) {
                        when (startSessionResult.status) {
                            Result.Status.SUCCESS ->
                                manageStartSessionResult(startSessionResult.data)
                            Result.Status.LOADING -> binding.checkinStatus = Status.LOADING
                            // Errors go through the same handler as success, which shows the
                            // server's error text for another operation than "created"; a failed
                            // start carries no data and is reported here.
                            Result.Status.ERROR -> {
                                manageStartSessionResult(startSessionResult.data)
                                Snackbar.make(
                                        binding.checkinScrollView,
                                        R.string.error_invalid_request, Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                })
    }

    private fun getActiveSessions() {
        // Loads the open sessions once per view creation. SUCCESS assumes non-null data.
        viewModel.getActiveSessions().observe(viewLifecycleOwner, object: Observer<Resource<List<WorkplaceSessionR>>> {
            override fun onChanged(sessions: Resource<List<WorkplaceSessionR>>) {
                when (sessions.status) {
                    Status.SUCCESS -> showSessions(sessions.data!!)
                    Status.LOADING -> binding.sessionStatus = Status.LOADING
                    Status.ERROR -> Snackbar.make(
                            binding.checkinScrollView,
                            R.string.error_invalid_request, Snackbar.LENGTH_LONG
                    ).show()
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * viewModel.sessions is replaced by every response, so the session limit and onDestroyView
     * count the sessions open now.
     */
    private fun showSessions(it: List<WorkplaceSessionR>?) {
        // SUCCESS is set first. A non-empty list is stored and shown; an empty list is stored and
        // sets the status back to LOADING. For example, [] leaves getSessions() empty, so
        // onDestroyView later stops the service. A null list changes nothing stored.
        binding.sessionStatus = Status.SUCCESS
        if (!it.isNullOrEmpty()) {
            viewModel.setSessions(it)
            // A divider is added to the list each time this branch runs.
            binding.sessionList.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
            sessionAdapter.addHeaderAndSubmitList(it ?: emptyList())
        }
        if (it?.isEmpty() == true) {
            viewModel.setSessions(it)
            binding.sessionStatus = Status.LOADING
        }
    }

    private fun getFavoriteWorkplaces() {
        // Favorites load once per view creation. SUCCESS assumes non-null data.
        viewModel.getFavoriteWorkplaces()
                .observe(viewLifecycleOwner, object : Observer<Resource<List<WorkplaceR>>> {
                    override fun onChanged(favoriteWorkplaces: Resource<List<WorkplaceR>>) {
                        when (favoriteWorkplaces.status) {
                            Status.SUCCESS -> showFavoriteWorkplaces(favoriteWorkplaces.data!!)
                            Status.LOADING -> binding.favoriteStatus = Status.LOADING
                            Status.ERROR -> Snackbar.make(
                                    binding.checkinScrollView,
                                    R.string.error_invalid_request, Snackbar.LENGTH_LONG
                            ).show()
                            else -> {
                            }
                        }
                    }
                })
    }

    private fun showFavoriteWorkplaces(it: List<WorkplaceR>) {
        // An empty list leaves favoriteStatus at LOADING from the earlier callback, and no
        // favorites are shown.
        if (!it.isNullOrEmpty()) {
            binding.favoriteStatus = Status.SUCCESS
            binding.favoriteList.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
            favoriteWorkplaceAdapter.addHeaderAndSubmitList(it)
        }
    }

    private fun getLocationsByLatLon(latitude: String, longitude: String) {
        // Nearby locations for the given coordinates. LOADING, SUCCESS and ERROR each update the
        // location area.
        viewModel.getLocationsByLatLon(latitude, longitude, 2)
                .observe(viewLifecycleOwner,
                        object: Observer<Resource<List<LocationR>>> {
                            override fun onChanged(locations: Resource<List<LocationR>>) {
                                when (locations.status) {
                                    Status.SUCCESS -> showLocations(locations.data)
                                    Status.LOADING -> binding.locationStatus = Status.LOADING
                                    Status.ERROR -> Snackbar.make(
                                            binding.checkinScrollView,
                                            R.string.error_invalid_request, Snackbar.LENGTH_LONG
                                    ).show()
                                    else -> {
                                    }
                                }
                            }
                        })
    }

    private fun showLocations(locations: List<LocationR>?) {
        // A null list is shown as empty with SUCCESS, while an empty list leaves the status
        // unchanged. In every case the service's location updates are stopped, because a response
        // has arrived.
        if (locations == null || locations.size != 0) {
            binding.locationStatus = Status.SUCCESS
            binding.locationList.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
            locationAdapter.addHeaderAndSubmitList(locations ?: emptyList())
        }

        foregroundLocationService?.unsubscribeToLocationUpdates()
    }

    private fun navigateToLocationFragment(location: LocationR) {
        // The entity is converted to an android.location.Location before it is put into the detail
        // intent. With no activity, nothing opens.
        val locationDetailIntent = IntentFactory.getLocationDetailIntent(context, Util.convertLocationRToLocation(location))
        activity?.startActivity(locationDetailIntent)
    }

    private fun checkDeviceLocationEnabled(requestValue: Int) {
        // The check runs asynchronously. Only one of the two listeners below fires, and each runs
        // after this method has returned.
        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(requireActivity())
        val task = client.checkLocationSettings(builder.build())

        task.addOnFailureListener {
            // The resolution dialog is started on the activity, so its result goes to the host
            // activity with REQUEST_DEVICE_LOCATION_ON, which hands it on to this fragment's
            // onActivityResult; that resumes the action of requestValue.
            if (it is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    waitingForDeviceLocation = requestValue
                    // The activity, not the fragment, starts the resolution, so the result reaches
                    // this fragment's onActivityResult only if the host activity passes it on.
                    it.startResolutionForResult(
                            activity,
                            REQUEST_DEVICE_LOCATION_ON
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // The resolution intent could not be sent, so the waiting code stays stored,
                    // but nothing starts it again.
                    Snackbar.make(
                            binding.checkinScrollView,
                            R.string.location_settings_error,
                            Snackbar.LENGTH_LONG
                    ).show()
                }
            } else {
                // Any failure that cannot be resolved stops the action here with a no-location
                // message.
                Snackbar.make(
                        binding.checkinScrollView,
                        R.string.no_location,
                        Snackbar.LENGTH_LONG
                ).show()
            }
        }

        task.addOnSuccessListener {
            // Runs the action that the request code stands for, now that permission is granted and
            // device location is on.
            when (requestValue) {
                REQUEST_FINE_LOCATION_PERMISSION_SCAN_BUTTON -> startScanActivity()
                REQUEST_FINE_LOCATION_PERMISSION_START_BUTTON -> {
                    if (viewModel.isTagCodeCorrect(binding.tagCodeTv.text.toString())) {
                        viewModel.setTagCode(binding.tagCodeTv.text.toString())
                    } else {
                        Snackbar.make(
                                binding.checkinScrollView,
                                R.string.error_invalid_code,
                                Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
                // The location-list flow reads the fused provider's last known position.
                REQUEST_FINE_LOCATION_PERMISSION_LOCATION_LIST -> getLocationFromFusedLocationProvider()
                // Needs navigateToSessionFragmentFromFavorite to already hold an event; without
                // one, the !! throws.
                REQUEST_FINE_LOCATION_PERMISSION_FAVORITE_LIST ->
                    startSessionFromWorkplace(viewModel.navigateToSessionFragmentFromFavorite.value!!.peekContent())
            }
        }


    }

    /**
     * Permission was checked earlier in the flow; the catch below handles permission that was
     * revoked in the meantime.
     */
    @SuppressLint("MissingPermission")
    private fun getLocationFromFusedLocationProvider() {
        try {
            // lastLocation is null when no recent position is cached. The service is then asked
            // for updates, which arrive later through ForegroundBroadcastReceiver.
            fusedLocationClient.lastLocation
                    .addOnSuccessListener { location ->
                        if (location == null) {
                            Snackbar.make(
                                    binding.checkinScrollView,
                                    R.string.no_location,
                                    Snackbar.LENGTH_LONG
                            ).show()
                            // Let the foreground service keep delivering location updates
                            foregroundLocationService?.subscribeToLocationUpdates()
                        } else
                            viewModel.setCurrentLocation(location)
                    }
        } catch (se: SecurityException) {
            Snackbar.make(
                    binding.checkinScrollView,
                    R.string.no_location,
                    Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Starts and binds the service
     */
    override fun onStart() {
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callback sets
        // the fields later, so the service is still null right after this call.
        super.onStart()

        // Bind to the service.
        Intent(activity, ForegroundLocationService::class.java).also { foregroundIntent ->
            activity?.bindService(
                    foregroundIntent,
                    foregroundServiceConnection,
                    Context.BIND_AUTO_CREATE
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The action string must match the one the service broadcasts, or onReceive never runs.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                foregroundBroadcastReceiver,
                IntentFilter(
                        "net.torlalin.workometer_blue.services.action.FOREGROUND_ONLY_LOCATION_BROADCAST"
                )
        )
    }

    override fun onPause() {
        // Unregistering in onPause means positions that arrive while the screen is paused are not
        // received.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(foregroundBroadcastReceiver)
        super.onPause()
    }

    override fun onStop() {
        // Unbinds only when a binding actually completed, so a stop before onServiceConnected does
        // not unbind.
        if (foregroundLocationServiceBound) {
            activity?.unbindService(foregroundServiceConnection)
            foregroundLocationServiceBound = false
        }
        super.onStop()
    }

    // Stops the location service when there are no open sessions
    override fun onDestroyView() {
        super.onDestroyView()
        // getSessions() holds the list stored by the last showSessions. With no open sessions,
        // updates stop and the bound instance's onDestroy is called directly.
        if (viewModel.getSessions().isNullOrEmpty()){
            foregroundLocationService?.unsubscribeToLocationUpdates()
            foregroundLocationService?.onDestroy()
        }
    }

    // Monitors the state of the connection to the service.
    private val foregroundServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast assumes the binder comes from ForegroundLocationService; any other binder
            // throws ClassCastException.
            val binder = service as ForegroundLocationService.LocalBinder
            foregroundLocationService = binder.service
            foregroundLocationServiceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Called when the service's process dies or crashes, not after unbindService, so
            // onStop clears the flag itself.
            foregroundLocationService = null
            foregroundLocationServiceBound = false
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    }

    /**
     * Receiver for location broadcasts from [ForegroundLocationService].
     */
    private inner class ForegroundBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {

            // The position is read from the extra that the service puts on each broadcast; it may
            // be absent.
            val location = intent.getParcelableExtra<Location>(
                    "net.torlalin.workometer_blue.services.extra.LOCATION"
            )
            // Until locations are loaded, pass new positions to the view model
            if (viewModel.getLocations()?.value?.data.isNullOrEmpty()) {
                // While no locations are loaded: a new position goes to the view model, and that
                // loads the nearby locations.
                if (location != null) {
                    viewModel.setCurrentLocation(location)
                } else if (viewModel.currentLocation.value!!.hasBeenHandled) {
                    val currentLocation = viewModel.currentLocation.value!!.peekContent()
                    getLocationsByLatLon(
                            currentLocation.latitude.toString(),
                            currentLocation.longitude.toString()
                    )
                    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(foregroundBroadcastReceiver)
                    foregroundLocationService?.unsubscribeToLocationUpdates()
                    if (foregroundLocationServiceBound) {
                        activity?.unbindService(foregroundServiceConnection)
                        foregroundLocationServiceBound = false
                    }
                }
            } else {
                // Once locations exist, each broadcast shows the stored list again.
                binding.locationStatus = Status.SUCCESS
                showLocations(viewModel.getLocations()?.value?.data)
            }
        }

    }

    private fun hideSoftKeyboard() {
        // Hiding the keyboard needs the focused view's window token, so with nothing focused there
        // is nothing to hide.
        if (requireActivity().currentFocus == null)
            return

        val inputMethodManager =
                requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
                requireActivity().currentFocus!!
                        .windowToken, 0
        )
    }

    private fun createChannel(channelId: String, channelName: String) {
        // Notification channels exist only from Android 8.0 (API 26); older versions skip this and
        // need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
            )
                    .apply {
                        this.enableLights(true)
                        // Lights and color only apply on devices with a notification LED.
                        this.lightColor = Color.RED
                this.description = getString(R.string.notification_channel_description)
            }

            val notificationManager = requireActivity().getSystemService(
                    NotificationManager::class.java
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

}
