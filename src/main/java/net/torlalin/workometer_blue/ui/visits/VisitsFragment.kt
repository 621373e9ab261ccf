/*
 * A screen that lists visits and opens the detail or add screens. It inflates its data-binding
 * layout and attaches the visit adapter. It then asks the view model for visits when the view is
 * created and again on every resume. Each result's status is copied onto the binding's status, and
 * a successful list is handed to the adapter. Navigation requests come from the view model as
 * events and are turned into activity intents here.
 */
package net.torlalin.workometer_blue.ui.visits

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.Status
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.databinding.FragmentVisitsBinding
import net.torlalin.workometer_blue.ui.BaseFragment
import net.torlalin.workometer_blue.ui.EventObserver
import net.torlalin.workometer_blue.util.IntentFactory
import net.torlalin.workometer_blue.util.Util

class VisitsFragment : BaseFragment<VisitsViewModel>() {

    private lateinit var binding: FragmentVisitsBinding
    private var LOG_TAG = javaClass.simpleName

    /**
     * Row clicks are passed on to the view model instead of being handled in the fragment.
     */
    private val adapter = VisitAdapter(VisitClickListener {
        viewModel.onClickVisitItem(it)
    })

    //   Overrides
    override fun getViewModel() = VisitsViewModel::class.java

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_visits, container, false)

        binding.viewmodel = viewModel

        // add adapter
        binding.visitList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Visits are requested again in onResume, so the list reloads when the user comes back
        // from the detail or add screens.
        getVisits()

        // observers
        viewModel.getNavigateToDetailVisitFragment().observe(viewLifecycleOwner, EventObserver {
            navigateToDetailVisitFragment(it)
        })

        viewModel.getNavigateToAddVisitFragment().observe(viewLifecycleOwner, EventObserver {
            navigateToAddVisitFragment()
        })
    }

    override fun onResume() {
        super.onResume()
        getVisits()
    }

    private fun getVisits() {
        viewModel.getVisitsAfterDate(requireContext()).observe(viewLifecycleOwner, Observer { result->
            Log.e(LOG_TAG, "visitsResult $result ")
            when (result.status) {
                // On success the data must be non-null, and its visits list goes to showVisits.
                // Error and loading only change the status that the layout shows.
                Result.Status.SUCCESS -> showVisits(result.data!!.visits)
                Result.Status.ERROR -> binding.status = Status.ERROR
                Result.Status.LOADING -> binding.status = Status.LOADING
            }
        })
    }

    private fun showVisits(visits: List<Visit>?) {
        // The status is set to SUCCESS before the list is submitted, even when the list is empty.
        binding.status = Status.SUCCESS
        // An empty or null list is submitted as empty, so a deleted last visit leaves the screen.
        adapter.submitList(visits ?: listOf())
    }

    private fun navigateToDetailVisitFragment(visit: Visit) {
        val detailVisit = IntentFactory.getDetailVisit(context, visit)
        // The workspace's location is not parcelled with the visit, so it travels on its own.
        visit.workplace?.workspace?.location?.let {
            detailVisit.putExtra("location", Util.convertLocationRToLocation(it))
        }
        // When the fragment is no longer attached, activity is null and no screen is started.
        activity?.startActivity(detailVisit)
    }

    private fun navigateToAddVisitFragment() {
        val addVisit = IntentFactory.getAddVisit(context)
        activity?.startActivity(addVisit)
    }
}
