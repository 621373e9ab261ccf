/*
 * Shows one visit taken from the launching intent and lets the user edit it in another screen or
 * delete it after confirming. A delete menu tap goes to the view model, which fires the
 * deleteVisit event back to this activity, and that event opens a yes/no dialog. On yes, the
 * activity observes the view model's deletion LiveData: success closes the screen with a toast,
 * and an error shows the returned message. Edits come back through onActivityResult and replace
 * the bound visit.
 */
package net.torlalin.workometer_blue.ui.visitdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.databinding.ActivityDetailVisitBinding
import net.torlalin.workometer_blue.ui.BaseActivity
import net.torlalin.workometer_blue.ui.EventObserver
import net.torlalin.workometer_blue.util.CustomAlertDialog
import net.torlalin.workometer_blue.util.IntentFactory

class DetailVisitActivity : BaseActivity<DetailVisitViewModel>() {

    lateinit var binding: ActivityDetailVisitBinding

    /**
     * Request code shared by startActivityForResult and the check in onActivityResult, so the two
     * must stay equal.
     */
    private val EDIT_VISIT_RESULT_CODE = 33

    override fun getViewModel(): Class<net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel> {
        return net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The binding has to exist before the view model and visit are assigned to it, and before
        // any menu action reads binding.visit.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail_visit)

        val visit = intent.getParcelableExtra<Visit>("visit")
        binding.viewmodel = viewModel
        binding.visit = visit
        // Put by the visits list when the visit's workplace has a location.
        binding.location = intent.getParcelableExtra("location")

        // Observe deleteVisit
        viewModel.deleteVisit.observe(this, EventObserver { deleteVisit() })
    }

    /**
     * Up simply finishes this activity, so it returns to whatever screen launched it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_visit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // binding.visit is null if the intent carried no "visit" extra, and it is passed on to
            // IntentFactory as it is.
            R.id.visit_edit -> navigateToEditVisitFragment(binding.visit)
            // This does not delete anything directly; it only fires the event that onCreate's
            // observer turns into the confirmation dialog.
            R.id.visit_delete -> viewModel.onClickDeleteButton()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun navigateToEditVisitFragment(visit: Visit?) {
        startActivityForResult(IntentFactory.getEditVisit(this, visit), EDIT_VISIT_RESULT_CODE)
    }

    private fun deleteVisit() {
        val dialog = CustomAlertDialog(this, null, "Delete this visit?")
        // Each yes tap starts a new deletion request with its own observer tied to this activity,
        // and the dialog closes at once while it runs. The visit and its id must be non-null here.
        dialog.setPositiveButton(R.string.yes) { dialog, which ->
            viewModel.deleteVisit(binding.visit!!.id!!).observe(this, Observer { result ->
                when (result.status) {
                    Result.Status.SUCCESS -> {
                        navigateToVisitList()
                    }
                    // If the error carries no message, nothing is shown to the user.
                    Result.Status.ERROR -> {
                        result.message?.let {
                            val toast = Toast.makeText(this, it, Toast.LENGTH_LONG)
                            toast.show()
                        }
                    }
                    else -> {
                    }
                }
            })
            dialog.dismiss()
        }
        dialog.setNegativeButton(R.string.no) { dialog, which ->
            dialog.dismiss()
        }
        dialog.show()
    }

    internal fun navigateToVisitList() {
        val toast = Toast.makeText(this, "Visit deleted", Toast.LENGTH_LONG)
        toast.show()
        // Finishing returns to the previous screen; no result is set for it.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful edit updates the screen; a cancelled edit leaves the shown visit as it
        // was. With RESULT_OK, the edit screen is expected to return data holding "visit".
        if (requestCode == EDIT_VISIT_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            val visit = data!!.getParcelableExtra<Visit>("visit")
            binding.visit = visit
        }
    }

}
