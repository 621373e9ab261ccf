package net.torlalin.workometer_blue.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * An injected activity with one view model. DaggerAppCompatActivity injects in onCreate, before
 * the view model is built, so viewModel is ready right after super.onCreate.
 */
public abstract class BaseActivity<VM extends ViewModel> extends DaggerAppCompatActivity {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    protected VM viewModel;

    /**
     * The class of the view model this screen uses; it must be in the factory's map.
     */
    public abstract Class<VM> getViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(getViewModel());
    }
}
