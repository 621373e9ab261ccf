package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.session.SessionFragment;

/**
 * Registers the subcomponent factory that Dagger uses to inject a SessionFragment.
 * The factory is put into the injector map under the fragment's class key.
 */
@Module(subcomponents = FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.class)
public abstract class FragmentBuilder_SessionFragment {
    /**
     * Never instantiated: Dagger processes the abstract binding and the nested subcomponent only.
     */
    private FragmentBuilder_SessionFragment() {}

    /**
     * Without this map entry keyed by SessionFragment.class, injecting a SessionFragment finds no
     * factory. A duplicate key fails Dagger's validation.
     */
    @Binds
    @IntoMap
    @ClassKey(SessionFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SessionFragmentSubcomponent.Factory builder);

    /**
     * Each SessionFragment is injected by its own subcomponent instance.
     */
    @FragmentScope
    @Subcomponent
    public interface SessionFragmentSubcomponent extends AndroidInjector<SessionFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SessionFragment> {}
    }
}
