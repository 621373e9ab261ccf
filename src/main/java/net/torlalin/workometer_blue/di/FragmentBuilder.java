/*
 * Lists the fragments that get their own injector subcomponents. Because ActivityBuilder attaches
 * this module to the LocationDetailActivity and MainActivity subcomponents, these fragment
 * subcomponents are children of an activity subcomponent and can use its bindings alongside the
 * app-wide ones. Every entry is @FragmentScope, so bindings of that scope are cached once per
 * injected fragment.
 */
package net.torlalin.workometer_blue.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import net.torlalin.workometer_blue.annotations.FragmentScope;
import net.torlalin.workometer_blue.ui.LocationsFragment;
import net.torlalin.workometer_blue.ui.MainLocationFragment;
import net.torlalin.workometer_blue.ui.ReservationOverviewFragment;
import net.torlalin.workometer_blue.ui.WhosAtWorkFragment;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;
import net.torlalin.workometer_blue.ui.session.SessionFragment;
import net.torlalin.workometer_blue.ui.visits.VisitsFragment;

/**
 * Package-private, so only modules in this package can include it.
 */
@Module
abstract class FragmentBuilder {

  @FragmentScope
  @ContributesAndroidInjector
  abstract SessionFragment sessionFragment();

  @ContributesAndroidInjector
  @FragmentScope
  abstract VisitsFragment visitsFragment();

  @ContributesAndroidInjector
  @FragmentScope
  abstract CheckinFragment checkinFragment();

  @ContributesAndroidInjector
  @FragmentScope
  abstract WhosAtWorkFragment whosAtWorkFragment();

  @FragmentScope
  @ContributesAndroidInjector
  abstract MainLocationFragment mainLocationFragment();

  @FragmentScope
  @ContributesAndroidInjector
  abstract LocationsFragment locationsFragment();

  @FragmentScope
  @ContributesAndroidInjector
  abstract ReservationOverviewFragment reservationOverviewFragment();
}
