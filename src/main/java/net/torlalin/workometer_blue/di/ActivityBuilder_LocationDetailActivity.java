/*
 * Registers LocationDetailActivity for injection: its factory goes into the map keyed by the
 * activity class, and its subcomponent is activity-scoped and also includes FragmentBuilder.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.ActivityScope;
import net.torlalin.workometer_blue.ui.LocationDetailActivity;

@Module(
  subcomponents = ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent.class
)
public abstract class ActivityBuilder_LocationDetailActivity {
  private ActivityBuilder_LocationDetailActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LocationDetailActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LocationDetailActivitySubcomponent.Factory builder);

  /**
   * Because FragmentBuilder is a module here, the fragment subcomponents are children of this one
   * and can use its bindings.
   */
  @Subcomponent(modules = FragmentBuilder.class)
  @ActivityScope
  public interface LocationDetailActivitySubcomponent
      extends AndroidInjector<LocationDetailActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LocationDetailActivity> {}
  }
}
