package net.torlalin.workometer_blue.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.ui.checkin.CheckinViewModel;
import net.torlalin.workometer_blue.ui.intro.IntroViewModel;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel;
import net.torlalin.workometer_blue.ui.visits.VisitsViewModel;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel;

/**
 * Because we have to use ViewModel with the Dagger 2 android module
 * we create this module which instantiates us the correct
 * ViewModels through the ViewModelFactory from our custom
 * implementation. We can use it by injecting the instance
 * with the ViewModelProviderFactory which comes from this
 * abstract method which will bind it in the correct method
 * that we see in the activity.
 * <p>
 * ATM we have to manually add each view model to our viewModelModule
 * class since we use multi binding and there is not function binding
 * that we could use that iterates.
 */
@Module
public abstract class ViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(AddVisitViewModel.class)
    abstract ViewModel bindAddVisitViewModel(AddVisitViewModel addVisitViewModel);

    /**
     * This is the one binding of ViewModelProvider.Factory, with no map annotation. A second
     * binding of that type is a duplicate-binding error. Consumers receive ViewModelFactory
     * through the ViewModelProvider.Factory type.
     */
    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory viewModelFactory);

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    abstract ViewModel bindMainViewModel(MainViewModel mainViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(EditVisitViewModel.class)
    abstract ViewModel bindEditVisitViewModel(EditVisitViewModel editVisitViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(VisitsViewModel.class)
    abstract ViewModel bindVisitsViewModel(VisitsViewModel visitsViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CheckinViewModel.class)
    abstract ViewModel bindCheckinViewModel(CheckinViewModel checkinViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(IntroViewModel.class)
    abstract ViewModel bindIntroViewModel(IntroViewModel introViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DetailVisitViewModel.class)
    abstract ViewModel bindDetailVisitViewModel(DetailVisitViewModel detailVisitViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DetailWorkplaceViewModel.class)
    abstract ViewModel bindDetailWorkplaceViewModel(DetailWorkplaceViewModel detailWorkplaceViewModel);
}
