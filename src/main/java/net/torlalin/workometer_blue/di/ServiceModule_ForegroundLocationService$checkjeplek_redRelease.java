package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.ServiceScope;
import net.torlalin.workometer_blue.services.ForegroundLocationService;

/**
 * Registers the subcomponent factory that Dagger uses to inject a ForegroundLocationService.
 * The factory is put into the injector map under the service's class key.
 */
@Module(subcomponents = ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent.class)
public abstract class ServiceModule_ForegroundLocationService$checkjeplek_redRelease {
    /**
     * Never instantiated: Dagger reads only the annotations and abstract binding of this module.
     */
    private ServiceModule_ForegroundLocationService$checkjeplek_redRelease() {}

    /**
     * Keyed by ForegroundLocationService.class. This is the same injector map the fragments use,
     * and the class key is what separates a service entry from a fragment entry.
     */
    @Binds
    @IntoMap
    @ClassKey(ForegroundLocationService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ForegroundLocationServiceSubcomponent.Factory builder);

    @ServiceScope
    @Subcomponent
    public interface ForegroundLocationServiceSubcomponent extends AndroidInjector<ForegroundLocationService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ForegroundLocationService> {}
    }
}
