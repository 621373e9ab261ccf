package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.visits.VisitsFragment;

/**
 * Registers the subcomponent factory that Dagger uses to inject a VisitsFragment.
 * The factory is put into the injector map under the fragment's class key.
 */
@Module(subcomponents = FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.class)
public abstract class FragmentBuilder_VisitsFragment {
    /**
     * Never instantiated: the module exists only for Dagger's annotation processing.
     */
    private FragmentBuilder_VisitsFragment() {}

    /**
     * Keyed by VisitsFragment.class. Removing this entry leaves that fragment with no injector
     * factory, and a second entry with the same key fails Dagger's validation.
     */
    @Binds
    @IntoMap
    @ClassKey(VisitsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VisitsFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface VisitsFragmentSubcomponent extends AndroidInjector<VisitsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VisitsFragment> {}
    }
}
