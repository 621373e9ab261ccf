/*
 * Root injector for AppContext, combining the app-wide providers, the dagger.android support
 * injection module and the activity registrations; its Singleton scope is what makes AppModule's
 * Singleton bindings one per component.
 */
package net.torlalin.workometer_blue.di;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

import net.torlalin.workometer_blue.AppContext;

@Singleton
@Component(
    modules = {
        AppModule.class,
        AndroidSupportInjectionModule.class,
        ActivityBuilder.class
    }
)
public interface AppComponent extends AndroidInjector<AppContext> {

  // The builder's seed instance is the AppContext itself, which is how AppContext becomes
  // injectable into AppModule's methods.
  @Component.Builder
  abstract class Builder extends AndroidInjector.Builder<AppContext> {

  }
}
