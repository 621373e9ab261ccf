package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.ReservationOverviewFragment;

/**
 * Registers the subcomponent factory that Dagger uses to inject a ReservationOverviewFragment.
 * The factory is put into the injector map under the fragment's class key.
 */
@Module(subcomponents = FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.class)
public abstract class FragmentBuilder_ReservationOverviewFragment {
    /**
     * Private constructor: the module holds only abstract bindings and is never created, so no
     * code calls this constructor.
     */
    @SuppressWarnings("unused")
    private FragmentBuilder_ReservationOverviewFragment() {}

    /**
     * The class key must be ReservationOverviewFragment.class so that the injector map resolves
     * this factory for that fragment. Two entries with one key fail Dagger's validation.
     */
    @Binds
    @IntoMap
    @ClassKey(ReservationOverviewFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReservationOverviewFragmentSubcomponent.Factory builder);

    /**
     * Scoped bindings live as long as this per-fragment subcomponent.
     */
    @FragmentScope
    @Subcomponent
    public interface ReservationOverviewFragmentSubcomponent extends AndroidInjector<ReservationOverviewFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ReservationOverviewFragment> {}
    }
}
