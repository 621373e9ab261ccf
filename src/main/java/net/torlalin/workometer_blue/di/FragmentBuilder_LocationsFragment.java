package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.LocationsFragment;

/**
 * Registers the subcomponent factory that Dagger uses to inject a LocationsFragment.
 * The factory is put into the injector map under the fragment's class key.
 */
@Module(subcomponents = FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.class)
public abstract class FragmentBuilder_LocationsFragment {
    /**
     * Private constructor: Dagger reads this module only through its annotations and abstract
     * methods, so it is never instantiated.
     */
    private FragmentBuilder_LocationsFragment() {
    }

    /**
     * Puts the factory into the injector map under LocationsFragment.class. Another binding with
     * that same key in one component fails Dagger's validation.
     */
    @Binds
    @IntoMap
    @ClassKey(LocationsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LocationsFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface LocationsFragmentSubcomponent extends AndroidInjector<LocationsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LocationsFragment> {

        }
    }
}
