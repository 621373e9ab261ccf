/*
 * Registers how dagger-android injects MainActivity: the subcomponent's factory is bound into the
 * injector map under MainActivity's class, and the subcomponent is activity-scoped and installs
 * the FragmentBuilder module.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.ActivityScope;
import net.torlalin.workometer_blue.ui.MainActivity;

/**
 * Listing the subcomponent here makes it a child of whichever component includes this module.
 */
@Module(
  subcomponents = ActivityBuilder_MainActivity.MainActivitySubcomponent.class
)
public abstract class ActivityBuilder_MainActivity {
  /**
   * Never instantiated; Dagger reads only the annotated methods.
   */
  private ActivityBuilder_MainActivity() {}

  /**
   * Keyed by exact class. A subclass of MainActivity would find no injector.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  /**
   * Each injected MainActivity gets its own subcomponent, so ActivityScope bindings last as long
   * as that activity instance.
   */
  @Subcomponent(modules = FragmentBuilder.class)
  @ActivityScope
  public interface MainActivitySubcomponent
      extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
