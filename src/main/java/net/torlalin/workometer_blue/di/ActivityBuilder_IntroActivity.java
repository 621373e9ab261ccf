/*
 * Registers IntroActivity for injection: its subcomponent's factory is bound into the map keyed by
 * the activity class, where the dagger.android dispatcher finds it.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.ui.intro.IntroActivity;

@Module(subcomponents = ActivityBuilder_IntroActivity.IntroActivitySubcomponent.class)
public abstract class ActivityBuilder_IntroActivity {
  private ActivityBuilder_IntroActivity() {}

  @Binds
  @IntoMap
  @ClassKey(IntroActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      IntroActivitySubcomponent.Factory builder);

  /**
   * Unscoped subcomponent, so only unscoped bindings can live in it.
   */
  @Subcomponent
  public interface IntroActivitySubcomponent extends AndroidInjector<IntroActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<IntroActivity> {}
  }
}
