/*
 * Registers EditVisitActivity for injection: an activity-scoped subcomponent performs the member
 * injection, and its factory is put into the map keyed by the activity class, where the
 * dagger.android dispatcher looks it up.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.ActivityScope;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitActivity;

@Module(subcomponents = ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent.class)
public abstract class ActivityBuilder_EditVisitActivity {
  private ActivityBuilder_EditVisitActivity() {}

  @Binds
  @IntoMap
  @ClassKey(EditVisitActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EditVisitActivitySubcomponent.Factory builder);

  @Subcomponent
  @ActivityScope
  public interface EditVisitActivitySubcomponent
      extends AndroidInjector<EditVisitActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditVisitActivity> {}
  }
}
