/*
 * Shows the details of one running work session: it binds a session and its workplace to the
 * layout, starts a live timer and reacts to view-model events. It uses the shared
 * CheckinViewModel, which decides which stored navigation event feeds the screen, so that event
 * must be set before this fragment is created. In onViewCreated it observes map and stop events.
 * Stopping posts through the view model, and only on success removes the stored session, cancels
 * its notification and pops the back stack.
 */
package net.torlalin.workometer_blue.ui.session

import android.app.NotificationManager
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.calculateDurationFromTwoDates
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.WorkplaceR
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.data.remote.WorkplaceSessionResponse
import net.torlalin.workometer_blue.databinding.FragmentSessionBinding
import net.torlalin.workometer_blue.models.WorkplaceSession
import net.torlalin.workometer_blue.ui.BaseFragment
import net.torlalin.workometer_blue.ui.EventObserver
import net.torlalin.workometer_blue.ui.checkin.CheckinViewModel
import net.torlalin.workometer_blue.ui.components.ErrorView
import net.torlalin.workometer_blue.util.IntentFactory
import net.torlalin.workometer_blue.util.cancelNotification

class SessionFragment : BaseFragment<CheckinViewModel>(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    private lateinit var binding: FragmentSessionBinding

    companion object {
        private const val LOG_TAG = "SessionFragment"
        /**
         * Click-source codes compared with viewModel.getOnCLick(); only ON_SESSION_CLICK is
         * tested, and every other value takes the favorite path.
         */
        private const val ON_FAVORITE_CLICK = 6
        private const val ON_SESSION_CLICK = 5
    }

    override fun getViewModel(): Class<CheckinViewModel> {
        return CheckinViewModel::class.java
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.title =  "Session Detail"

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_session, container, false)
        // Gives the layout the view model so its bindings can send the map and stop events
        // observed in onViewCreated.
        binding.viewmodel = viewModel


        when(viewModel.getOnCLick()){
            ON_SESSION_CLICK -> {
                // The session is null when no navigation event has been set. The !! below then
                // throws.
                binding.session = viewModel.navigateToSessionFragmentFromSession.value?.peekContent()
                binding.workplace = binding.session?.workplace
                // A Chronometer shows elapsedRealtime minus base, so the added duration sets the
                // first reading; for example, adding -60000 ms makes it start at 1:00 and count
                // up.
                binding.chronometer.base = SystemClock.elapsedRealtime() + (calculateDurationFromTwoDates(binding.session!!.start, binding.session!!.now, requireContext()))
                binding.chronometer.start()
            }
            else -> {
                // In the favorite path the workplace comes first and its workplaceSession supplies
                // the session, so a workplace without one fails at the !! below.
                binding.workplace = viewModel.navigateToSessionFragmentFromFavorite.value?.peekContent()
                binding.session = binding.workplace?.workplaceSession
                binding.chronometer.base = SystemClock.elapsedRealtime() + (calculateDurationFromTwoDates(binding.session!!.start, binding.session!!.now, requireContext()))
                binding.chronometer.start()
            }
        }

        // The check ignores case, so "Home" and "HOME" also hide the map button; a null name
        // leaves the button visible.
        if (binding.workplace?.name.equals("home", ignoreCase = true)) {
            binding.showOnMapButton.visibility = View.GONE
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Observe Navigation to another activity to map activity
        viewModel.navigateToMapActivity.observe(
            viewLifecycleOwner,
            EventObserver {
                it.let {
                    // The event's string is handed on as it is and parsed into a WorkplaceSession
                    // by navigateToMapActivity.
                    navigateToMapActivity(it)
                }
            }
        )

        //Observe stop session (post to server)
        viewModel.stopSession.observe(
            viewLifecycleOwner,
            EventObserver {
                it.let {
                    stopSession(it)
                }
            }
        )
    }

    private fun navigateToMapActivity(sessionString: String?) {
        // Rebuilds the session model from its string form through init before building the map
        // intent.
        val session = WorkplaceSession().init(sessionString)
        startActivity(IntentFactory.getMapIntent(requireContext(), session))
    }

    private fun stopSession(session: WorkplaceSessionR) {
        // The returned LiveData is tied to the view lifecycle, so results that come after the view
        // is destroyed are not delivered; statuses other than SUCCESS and ERROR, such as loading,
        // do nothing.
        viewModel.stopSession(session)
            .observe(viewLifecycleOwner, Observer { res ->
                when (res.status) {
                    Result.Status.SUCCESS -> {
                        navigateToCheckinFragment(session)
                    }
                    Result.Status.ERROR -> {
                        // On failure the session stays stored and the screen stays open, so the
                        // user can try again.
                        ErrorView(context, R.string.error_general)
                            .show()
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * Runs only after the server accepted the stop, so local state is cleared just once the remote
     * state has changed.
     */
    private fun navigateToCheckinFragment(session: WorkplaceSessionR) {
        //remove stored parel item (live data)
        viewModel.removeSession(session)

        //stop notification
        val notificationManager = ContextCompat.getSystemService(
            requireContext(),
            NotificationManager::class.java
        )!!

        val workplace: WorkplaceR = session.workplace
        workplace.let {
            //cancel notification
            notificationManager.cancelNotification(workplace.id)
        }

        //finish current fragment
        requireActivity().supportFragmentManager.popBackStack()

    }

}
