package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.MainLocationFragment;

/**
 * Registers the subcomponent factory that Dagger uses to inject a MainLocationFragment.
 * The factory is put into the injector map under the fragment's class key.
 */
@Module(subcomponents = FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.class)
public abstract class FragmentBuilder_MainLocationFragment {
    /**
     * Dagger never instantiates this module. It uses only the annotations and the abstract binding
     * below.
     */
    private FragmentBuilder_MainLocationFragment() {}

    /**
     * Maps MainLocationFragment.class to its subcomponent factory. Without this entry, injecting
     * that fragment finds no factory. A duplicate key is rejected by Dagger.
     */
    @Binds
    @IntoMap
    @ClassKey(MainLocationFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainLocationFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface MainLocationFragmentSubcomponent extends AndroidInjector<MainLocationFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainLocationFragment> {}
    }
}
