/*
 * Registers DetailVisitActivity for injection: the nested activity-scoped subcomponent injects the
 * activity's members, and its factory is placed in the map keyed by the activity class that the
 * dagger.android dispatcher consults at injection time.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.ActivityScope;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitActivity;

@Module(subcomponents = ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent.class)
public abstract class ActivityBuilder_DetailVisitActivity {
  private ActivityBuilder_DetailVisitActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DetailVisitActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DetailVisitActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface DetailVisitActivitySubcomponent
      extends AndroidInjector<DetailVisitActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailVisitActivity> {}
  }
}
