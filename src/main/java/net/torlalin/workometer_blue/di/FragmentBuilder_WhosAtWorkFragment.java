package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.WhosAtWorkFragment;

/**
 * Registers the subcomponent factory that Dagger uses to inject a WhosAtWorkFragment.
 * The factory is put into the injector map under the fragment's class key.
 */
@Module(subcomponents = FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.class)
public abstract class FragmentBuilder_WhosAtWorkFragment {
    /**
     * Never instantiated: Dagger uses only the annotations and the abstract binding.
     */
    private FragmentBuilder_WhosAtWorkFragment() {}

    /**
     * Maps WhosAtWorkFragment.class to this factory. Without the entry, injecting that fragment
     * finds no factory. A duplicate key fails Dagger's validation.
     */
    @Binds
    @IntoMap
    @ClassKey(WhosAtWorkFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WhosAtWorkFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface WhosAtWorkFragmentSubcomponent extends AndroidInjector<WhosAtWorkFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WhosAtWorkFragment> {}
    }
}
