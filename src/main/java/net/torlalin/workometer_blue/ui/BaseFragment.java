package net.torlalin.workometer_blue.ui;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

import net.torlalin.workometer_blue.ui.interfaces.IBaseRefresh;

/**
 * An injected fragment with one view model. The view model belongs to the host activity, so
 * fragments of the same activity asking for the same class share one instance (SessionFragment
 * reads what CheckinFragment set). It is ready from onAttach on, before onCreateView.
 */
public abstract class BaseFragment<VM extends ViewModel> extends DaggerFragment implements IBaseRefresh {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    protected VM viewModel;

    /**
     * The class of the view model this screen uses; it must be in the factory's map.
     */
    public abstract Class<VM> getViewModel();

    @Override
    public void onAttach(Context context) {
        // DaggerFragment injects here, so the factory is set after this call.
        super.onAttach(context);
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(getViewModel());
    }

    /**
     * Subclasses that load content override this and reload it.
     */
    @Override
    public void refresh() {
    }

    /**
     * Subclasses with a refresh indicator override this and show or hide it.
     */
    @Override
    public void setRefreshing(Boolean isRefreshing) {
    }
}
