/*
 * Declares which activities can be injected: each abstract method makes Dagger build a
 * subcomponent for the returned activity type and register its injector factory, and AppComponent
 * pulls all of these in by listing this module. Activities marked @ActivityScope get a
 * subcomponent that caches bindings of that scope once per activity instance.
 */
package net.torlalin.workometer_blue.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import net.torlalin.workometer_blue.annotations.ActivityScope;
import net.torlalin.workometer_blue.ui.LocationDetailActivity;
import net.torlalin.workometer_blue.ui.MainActivity;
import net.torlalin.workometer_blue.ui.intro.IntroActivity;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitActivity;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitActivity;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitActivity;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;

@Module
public abstract class ActivityBuilder {

  @ActivityScope
  @ContributesAndroidInjector
  abstract AddVisitActivity addVisitActivity();

  @ActivityScope
  @ContributesAndroidInjector
  abstract DetailVisitActivity detailVisitActivity();

  @ActivityScope
  @ContributesAndroidInjector
  abstract EditVisitActivity editVisitActivity();

  /**
   * No scope here, so this activity's subcomponent can only hold unscoped bindings.
   */
  @ContributesAndroidInjector
  abstract DetailWorkplaceActivity detailWorkplaceActivity();

  /**
   * Including FragmentBuilder puts the fragment injector factories inside this activity's
   * subcomponent, so those fragments are injected through it and can use its bindings.
   */
  @ActivityScope
  @ContributesAndroidInjector(modules = FragmentBuilder.class)
  abstract LocationDetailActivity locationDetailActivity();

  @ActivityScope
  @ContributesAndroidInjector(modules = FragmentBuilder.class)
  abstract MainActivity mainActivity();

  @ContributesAndroidInjector
  abstract IntroActivity introActivity();


}
