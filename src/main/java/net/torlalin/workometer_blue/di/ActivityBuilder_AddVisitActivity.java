/*
 * Registers AddVisitActivity for injection: the nested subcomponent performs the member injection,
 * and its factory goes into a map keyed by the activity class, where the dagger.android dispatcher
 * finds it when the activity is injected.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.ActivityScope;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitActivity;

@Module(subcomponents = ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent.class)
public abstract class ActivityBuilder_AddVisitActivity {
  private ActivityBuilder_AddVisitActivity() {}

  /**
   * The key is the activity's own class, so a subclass would not match this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AddVisitActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AddVisitActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface AddVisitActivitySubcomponent
      extends AndroidInjector<AddVisitActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddVisitActivity> {}
  }
}
