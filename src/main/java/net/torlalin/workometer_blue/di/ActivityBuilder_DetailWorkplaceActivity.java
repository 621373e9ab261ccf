/*
 * Registers DetailWorkplaceActivity for injection: its subcomponent's factory is bound into the
 * map keyed by the activity class, which the dagger.android dispatcher uses to find the injector.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;

@Module(
  subcomponents = ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent.class
)
public abstract class ActivityBuilder_DetailWorkplaceActivity {
  private ActivityBuilder_DetailWorkplaceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DetailWorkplaceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DetailWorkplaceActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface DetailWorkplaceActivitySubcomponent
      extends AndroidInjector<DetailWorkplaceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailWorkplaceActivity> {}
  }
}
