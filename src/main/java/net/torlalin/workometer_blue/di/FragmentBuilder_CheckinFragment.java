/*
 * Registers CheckinFragment for injection: its factory goes into the map keyed by the fragment
 * class, and since this module sits under FragmentBuilder, the subcomponent is created within the
 * host activity's subcomponent.
 */
package net.torlalin.workometer_blue.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;

@Module(subcomponents = FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.class)
public abstract class FragmentBuilder_CheckinFragment {
  private FragmentBuilder_CheckinFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CheckinFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CheckinFragmentSubcomponent.Factory builder);

  @Subcomponent
  @FragmentScope
  public interface CheckinFragmentSubcomponent extends AndroidInjector<CheckinFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<CheckinFragment> {}
  }
}
