/*
 * Wires the app's object graph by hand: a builder takes the application object, `initialize`
 * builds a chain of providers (preferences, network service, database and DAOs, repositories, view
 * models), and `inject` hands the application a dispatcher that maps Android classes to per-class
 * injector factories. Each activity or service injection goes through a small factory/impl pair;
 * the impl sets the instance's dispatcher and the one shared view-model factory. The main and
 * location-detail activity impls also carry their own fragment factories, so their dispatchers
 * know 15 classes instead of the root's 8. All impls read the root's provider fields, so
 * `initialize` must finish before any injection runs.
 */
package net.torlalin.workometer_blue.di;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.AppExecutor;
import net.torlalin.workometer_blue.AppExecutor_Factory;
import net.torlalin.workometer_blue.api.OBService;
import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.CategoryDao;
import net.torlalin.workometer_blue.data.dao.LocationDao;
import net.torlalin.workometer_blue.data.dao.WorkplaceDao;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;
import net.torlalin.workometer_blue.data.prefs.PreferenceStorage;
import net.torlalin.workometer_blue.repositories.CategoryRepository;
import net.torlalin.workometer_blue.repositories.CategoryRepository_Factory;
import net.torlalin.workometer_blue.repositories.IntroRepository;
import net.torlalin.workometer_blue.repositories.IntroRepository_Factory;
import net.torlalin.workometer_blue.repositories.LocationRepository;
import net.torlalin.workometer_blue.repositories.LocationRepository_Factory;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceRepository_Factory;
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository;
import net.torlalin.workometer_blue.repositories.WorkplaceSessionRepository_Factory;
import net.torlalin.workometer_blue.repositories.WorkspaceRepository;
import net.torlalin.workometer_blue.repositories.WorkspaceRepository_Factory;
import net.torlalin.workometer_blue.repositories.session.SessionRemoteDataSource;
import net.torlalin.workometer_blue.repositories.session.SessionRemoteDataSource_Factory;
import net.torlalin.workometer_blue.repositories.session.SessionRepository;
import net.torlalin.workometer_blue.repositories.session.SessionRepository_Factory;
import net.torlalin.workometer_blue.repositories.visit.VisitRemoteDataSource;
import net.torlalin.workometer_blue.repositories.visit.VisitRemoteDataSource_Factory;
import net.torlalin.workometer_blue.repositories.visit.VisitRepository;
import net.torlalin.workometer_blue.repositories.visit.VisitRepository_Factory;
import net.torlalin.workometer_blue.services.ForegroundLocationService;
import net.torlalin.workometer_blue.ui.BaseActivity_MembersInjector;
import net.torlalin.workometer_blue.ui.BaseFragment_MembersInjector;
import net.torlalin.workometer_blue.ui.LocationDetailActivity;
import net.torlalin.workometer_blue.ui.LocationsFragment;
import net.torlalin.workometer_blue.ui.MainActivity;
import net.torlalin.workometer_blue.ui.MainLocationFragment;
import net.torlalin.workometer_blue.ui.ReservationOverviewFragment;
import net.torlalin.workometer_blue.ui.WhosAtWorkFragment;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;
import net.torlalin.workometer_blue.ui.checkin.CheckinViewModel;
import net.torlalin.workometer_blue.ui.checkin.CheckinViewModel_Factory;
import net.torlalin.workometer_blue.ui.intro.IntroActivity;
import net.torlalin.workometer_blue.ui.intro.IntroViewModel;
import net.torlalin.workometer_blue.ui.intro.IntroViewModel_Factory;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.ui.main.MainViewModel_Factory;
import net.torlalin.workometer_blue.ui.session.SessionFragment;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitActivity;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel_Factory;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitActivity;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel_Factory;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitActivity;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel_Factory;
import net.torlalin.workometer_blue.ui.visits.VisitsFragment;
import net.torlalin.workometer_blue.ui.visits.VisitsViewModel;
import net.torlalin.workometer_blue.ui.visits.VisitsViewModel_Factory;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel_Factory;

import retrofit2.Retrofit;

/**
 * The raw `(Provider)` casts in the map builders need these suppressions, because each typed
 * factory provider is stored under the wider `Provider<AndroidInjector.Factory<?>>` or
 * `Provider<ViewModel>` value type.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Wraps the application object passed to the builder and returns that same object on every
  // `get()`; both the preference storage and the database providers read the application through
  // it.
  private Provider<AppContext> seedInstanceProvider;

  // Memoized, so every activity and fragment injected by this component and its nested impls
  // receives the same `ViewModelFactory` instance, built from the view-model map on first use.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // Not memoized: each `get()` asks the module for a new `Gson`. Its only consumer here is the
  // Retrofit provider.
  private Provider<Gson> provideGsonProvider;

  // Also not memoized. Because the service provider that consumes it is memoized, the Retrofit
  // instance is in practice requested once through this graph.
  private Provider<Retrofit> provideRetrofitProvider;

  // Single service instance shared by five repositories, both remote data sources and the visit
  // repository.
  private Provider<OBService> provideServiceProvider;

  private Provider<WorkplaceDao> provideWorkplaceDaoProvider;

  // Single database instance. The four DAO providers and the workplace repository all read it, so
  // they share one database object.
  private Provider<OBDataBase> provideDatabaseProvider;

  private Provider<CategoryDao> provideCategoryDaoProvider;

  private Provider<WorkspaceDao> provideWorkspaceDaoProvider;

  private Provider<LocationDao> provideLocationDaoProvider;

  // Single preference store. Eight consumers share it: the workplace, category, location,
  // workspace and workplace-session repositories, plus the intro, session and visit repositories.
  private Provider<PreferenceStorage> providesPreferenceStorageProvider;

  // Single `AppExecutor`, built with no arguments and passed to six repositories. The intro
  // repository instead receives the separate `Executor` below.
  private Provider<AppExecutor> appExecutorProvider;

  // Memoized repositories live as long as this component, so view models that are created anew
  // each time still share them. For example, the main, check-in and workplace-detail view models
  // all read the same workplace repository.
  private Provider<WorkplaceRepository> workplaceRepositoryProvider;

  private Provider<CategoryRepository> categoryRepositoryProvider;

  private Provider<LocationRepository> locationRepositoryProvider;

  private Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private Provider<WorkplaceSessionRepository> workplaceSessionRepositoryProvider;

  // The view-model providers are not memoized. Each `get()` builds a new view model that pulls the
  // shared repository singletons.
  private Provider<DetailWorkplaceViewModel> detailWorkplaceViewModelProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  // Unmemoized `Executor` from the module. It is used only by the intro repository, which is
  // itself unmemoized, so every new intro view model gets a fresh repository and asks for a fresh
  // executor.
  private Provider<Executor> provideExecutorProvider;

  private Provider<IntroRepository> introRepositoryProvider;

  private Provider<IntroViewModel> introViewModelProvider;

  // Unmemoized, but its only consumer is the memoized session repository. That repository asks for
  // it once, on first creation.
  private Provider<SessionRemoteDataSource> sessionRemoteDataSourceProvider;

  private Provider<SessionRepository> sessionRepositoryProvider;

  private Provider<CheckinViewModel> checkinViewModelProvider;

  private Provider<VisitRemoteDataSource> visitRemoteDataSourceProvider;

  private Provider<VisitRepository> visitRepositoryProvider;

  // Unmemoized scope: each new visits view model asks the module for its own `CoroutineScope`.
  private Provider<CoroutineScope> provideCoroutineScopeIOProvider;

  private Provider<VisitsViewModel> visitsViewModelProvider;

  private Provider<DetailVisitViewModel> detailVisitViewModelProvider;

  private Provider<EditVisitViewModel> editVisitViewModelProvider;

  private Provider<AddVisitViewModel> addVisitViewModelProvider;

  // Map from view-model class to its provider. It is handed to `ViewModelFactory`, and fetching it
  // does not call any of the view-model providers.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // These eight providers feed the root dispatcher map and are also read by the nested activity
  // impls, whose maps repeat these eight entries next to their fragment entries.
  private Provider<ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent.Factory> foregroundLocationServiceSubcomponentFactoryProvider;

  private Provider<ActivityBuilder_IntroActivity.IntroActivitySubcomponent.Factory> introActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent.Factory> locationDetailActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent.Factory> detailWorkplaceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent.Factory> detailVisitActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent.Factory> editVisitActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent.Factory> addVisitActivitySubcomponentFactoryProvider;

  // Private: instances come only from `Builder.build()`, which has already checked that the
  // application object is set.
  private DaggerAppComponent(AppModule appModuleParam, AppContext seedInstanceParam) {

    initialize(appModuleParam, seedInstanceParam);

  }

  // Entry point for callers. They must call `seedInstance` with the application before `build()`.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Builds a fresh map on each call with capacity 8, which matches the eight entries: one service
  // and seven activities. Fragments are absent here, so a dispatcher made from this map cannot
  // inject fragment classes.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8).put(ForegroundLocationService.class, (Provider) foregroundLocationServiceSubcomponentFactoryProvider).put(IntroActivity.class, (Provider) introActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LocationDetailActivity.class, (Provider) locationDetailActivitySubcomponentFactoryProvider).put(DetailWorkplaceActivity.class, (Provider) detailWorkplaceActivitySubcomponentFactoryProvider).put(DetailVisitActivity.class, (Provider) detailVisitActivitySubcomponentFactoryProvider).put(EditVisitActivity.class, (Provider) editVisitActivitySubcomponentFactoryProvider).put(AddVisitActivity.class, (Provider) addVisitActivitySubcomponentFactoryProvider).build();
  }

  // A new dispatcher is built on every call, wrapping the current class-keyed map and an empty
  // string-keyed map, so lookups go by class only. For a class with no entry, the dagger.android
  // dispatcher's `inject` fails with an exception.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Assignment order matters here, while field declaration order does not. Each `create` call
  // stores the provider references it is given, so a provider field must already be assigned
  // before it is passed in. Otherwise the factory would hold null and fail at its first `get()`.
  private void initialize(final AppModule appModuleParam, final AppContext seedInstanceParam) {
    // Each `get()` returns a new factory object. The factories hold no state, so creating them
    // this way is cheap, and the inner class's access to the outer fields lets the resulting impls
    // use the root providers.
    this.foregroundLocationServiceSubcomponentFactoryProvider = new Provider<ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent.Factory>() {
      @Override
      public ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent.Factory get(
          ) {
        return new ForegroundLocationServiceSubcomponentFactory();
      }
    };
    this.introActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_IntroActivity.IntroActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_IntroActivity.IntroActivitySubcomponent.Factory get() {
        return new IntroActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_MainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_MainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.locationDetailActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent.Factory get(
          ) {
        return new LocationDetailActivitySubcomponentFactory();
      }
    };
    this.detailWorkplaceActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent.Factory get(
          ) {
        return new DetailWorkplaceActivitySubcomponentFactory();
      }
    };
    this.detailVisitActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent.Factory get() {
        return new DetailVisitActivitySubcomponentFactory();
      }
    };
    this.editVisitActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent.Factory get() {
        return new EditVisitActivitySubcomponentFactory();
      }
    };
    this.addVisitActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent.Factory get() {
        return new AddVisitActivitySubcomponentFactory();
      }
    };
    // Every provider that needs the application reads it through this wrapper, so it has to be set
    // before preference storage and the database.
    this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
    // Preference storage needs only the application, so it is assigned early; seven later
    // providers take it as an input.
    this.providesPreferenceStorageProvider = DoubleCheck.provider(AppModule_ProvidesPreferenceStorageFactory.create(appModuleParam, seedInstanceProvider));
    this.provideGsonProvider = AppModule_ProvideGsonFactory.create(appModuleParam);
    // Gson must already exist at this point because the Retrofit factory stores
    // `provideGsonProvider`.
    this.provideRetrofitProvider = AppModule_ProvideRetrofitFactory.create(appModuleParam, provideGsonProvider);
    // Memoization here means the first `get()` runs Gson, then Retrofit, then the service, and
    // later calls return that first service.
    this.provideServiceProvider = DoubleCheck.provider(AppModule_ProvideServiceFactory.create(appModuleParam, provideRetrofitProvider));
    this.provideDatabaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModuleParam, seedInstanceProvider));
    this.provideWorkplaceDaoProvider = DoubleCheck.provider(AppModule_ProvideWorkplaceDaoFactory.create(appModuleParam, provideDatabaseProvider));
    this.provideCategoryDaoProvider = DoubleCheck.provider(AppModule_ProvideCategoryDaoFactory.create(appModuleParam, provideDatabaseProvider));
    this.provideWorkspaceDaoProvider = DoubleCheck.provider(AppModule_ProvideWorkspaceDaoFactory.create(appModuleParam, provideDatabaseProvider));
    this.provideLocationDaoProvider = DoubleCheck.provider(AppModule_ProvideLocationDaoFactory.create(appModuleParam, provideDatabaseProvider));
    // The executor's factory takes no dependencies. It still has to be assigned before the six
    // repositories that store it.
    this.appExecutorProvider = DoubleCheck.provider(AppExecutor_Factory.create());
    // Needs preferences, service, all four DAOs, the executor and the database. As a worked trace,
    // the first `get()` creates the preference store, the service (which creates Gson and
    // Retrofit), the database, the four DAOs and the executor, in the order their providers are
    // called. A second `get()` returns the same repository.
    this.workplaceRepositoryProvider = DoubleCheck.provider(WorkplaceRepository_Factory.create(providesPreferenceStorageProvider, provideServiceProvider, provideWorkplaceDaoProvider, provideCategoryDaoProvider, provideWorkspaceDaoProvider, provideLocationDaoProvider, appExecutorProvider, provideDatabaseProvider));
    this.categoryRepositoryProvider = DoubleCheck.provider(CategoryRepository_Factory.create(providesPreferenceStorageProvider, provideServiceProvider, provideCategoryDaoProvider, appExecutorProvider));
    this.locationRepositoryProvider = DoubleCheck.provider(LocationRepository_Factory.create(providesPreferenceStorageProvider, provideServiceProvider, provideLocationDaoProvider, appExecutorProvider));
    this.workspaceRepositoryProvider = DoubleCheck.provider(WorkspaceRepository_Factory.create(providesPreferenceStorageProvider, provideServiceProvider, provideWorkspaceDaoProvider, appExecutorProvider));
    this.workplaceSessionRepositoryProvider = DoubleCheck.provider(WorkplaceSessionRepository_Factory.create(providesPreferenceStorageProvider, provideServiceProvider, appExecutorProvider));
    // Takes five of the memoized repositories above, so all of them must be assigned by this
    // point.
    this.detailWorkplaceViewModelProvider = DetailWorkplaceViewModel_Factory.create(workplaceRepositoryProvider, categoryRepositoryProvider, locationRepositoryProvider, workspaceRepositoryProvider, workplaceSessionRepositoryProvider);
    this.mainViewModelProvider = MainViewModel_Factory.create(workplaceRepositoryProvider);
    // Assigned just before its only consumer, the intro repository on the next line.
    this.provideExecutorProvider = AppModule_ProvideExecutorFactory.create(appModuleParam);
    this.introRepositoryProvider = IntroRepository_Factory.create(providesPreferenceStorageProvider, provideExecutorProvider);
    this.introViewModelProvider = IntroViewModel_Factory.create(introRepositoryProvider);
    this.sessionRemoteDataSourceProvider = SessionRemoteDataSource_Factory.create(provideServiceProvider);
    this.sessionRepositoryProvider = DoubleCheck.provider(SessionRepository_Factory.create(sessionRemoteDataSourceProvider, providesPreferenceStorageProvider));
    this.checkinViewModelProvider = CheckinViewModel_Factory.create(workplaceRepositoryProvider, locationRepositoryProvider, workplaceSessionRepositoryProvider, sessionRepositoryProvider);
    this.visitRemoteDataSourceProvider = VisitRemoteDataSource_Factory.create(provideServiceProvider);
    // The visit repository takes the remote source, preferences, the service itself and the app
    // executor. The four visit-related view models below share this one instance.
    this.visitRepositoryProvider = DoubleCheck.provider(VisitRepository_Factory.create(visitRemoteDataSourceProvider, providesPreferenceStorageProvider, provideServiceProvider, appExecutorProvider));
    // Only the visits view model on the next line uses this scope.
    this.provideCoroutineScopeIOProvider = AppModule_ProvideCoroutineScopeIOFactory.create(appModuleParam);
    this.visitsViewModelProvider = VisitsViewModel_Factory.create(visitRepositoryProvider, provideCoroutineScopeIOProvider);
    this.detailVisitViewModelProvider = DetailVisitViewModel_Factory.create(visitRepositoryProvider);
    this.editVisitViewModelProvider = EditVisitViewModel_Factory.create(visitRepositoryProvider);
    this.addVisitViewModelProvider = AddVisitViewModel_Factory.create(visitRepositoryProvider);
    // Capacity 8 matches the eight entries. All eight view-model providers must be assigned above,
    // since the map stores their references.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(8).put(MainViewModel.class, (Provider) mainViewModelProvider).put(DetailWorkplaceViewModel.class, (Provider) detailWorkplaceViewModelProvider).put(IntroViewModel.class, (Provider) introViewModelProvider).put(CheckinViewModel.class, (Provider) checkinViewModelProvider).put(VisitsViewModel.class, (Provider) visitsViewModelProvider).put(DetailVisitViewModel.class, (Provider) detailVisitViewModelProvider).put(EditVisitViewModel.class, (Provider) editVisitViewModelProvider).put(AddVisitViewModel.class, (Provider) addVisitViewModelProvider).build();
    // Assigned last because it wraps the map provider built on the previous line. Every activity
    // and fragment injection reads this field.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  // Installs the root dispatcher on the application. The dispatcher then holds the eight root
  // factories, so the application can route injection of those activities and the service.
  @Override
  public void inject(AppContext application) {
    injectAppContext(application);
  }

  // Passes a freshly built dispatcher to the application's injector member and returns the same
  // instance it was given.
  private AppContext injectAppContext(AppContext instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Holds the application object between `seedInstance` and `build()`. Each `build()` creates a
  // new `AppModule` and a new component, so two builds share no singletons.
  private static final class Builder extends AppComponent.Builder {
    private AppContext seedInstance;

    @Override
    public void seedInstance(AppContext instance) {
      // A null application throws `NullPointerException` at once, rather than failing later at
      // `build()`.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public AppComponent build() {
      // Throws `IllegalStateException` if `seedInstance` was never called, so a component is never
      // built without the application.
      Preconditions.checkBuilderRequirement(seedInstance, AppContext.class);
      return new DaggerAppComponent(new AppModule(), seedInstance);
    }
  }

  // Rejects a null service with `NullPointerException` and otherwise wraps it in a new impl for
  // each call.
  private final class ForegroundLocationServiceSubcomponentFactory implements ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent.Factory {
    @Override
    public ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent create(
        ForegroundLocationService arg0) {
      Preconditions.checkNotNull(arg0);
      return new ForegroundLocationServiceSubcomponentImpl(arg0);
    }
  }

  private final class ForegroundLocationServiceSubcomponentImpl implements ServiceModule_ForegroundLocationService$checkjeplek_redRelease.ForegroundLocationServiceSubcomponent {
    private ForegroundLocationServiceSubcomponentImpl(ForegroundLocationService arg0) {

    }

    @Override
    public void inject(ForegroundLocationService arg0) {
    }
  }

  // Creates one impl per intro activity after a null check. The impl stores nothing from the
  // activity.
  private final class IntroActivitySubcomponentFactory implements ActivityBuilder_IntroActivity.IntroActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_IntroActivity.IntroActivitySubcomponent create(IntroActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new IntroActivitySubcomponentImpl(arg0);
    }
  }

  private final class IntroActivitySubcomponentImpl implements ActivityBuilder_IntroActivity.IntroActivitySubcomponent {
    private IntroActivitySubcomponentImpl(IntroActivity arg0) {

    }

    @Override
    public void inject(IntroActivity arg0) {
      injectIntroActivity(arg0);
    }

    /**
     * Uses the root's 8-entry dispatcher, because this impl defines no fragment factories. A
     * fragment asking this activity for injection would therefore find no entry.
     */
    private IntroActivity injectIntroActivity(IntroActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The view-model factory comes from the root field, so the intro activity shares the one
      // memoized factory with every other screen.
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Builds a new main-activity impl per call. Each impl creates its own seven fragment factory
  // providers in `initialize`.
  private final class MainActivitySubcomponentFactory implements ActivityBuilder_MainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_MainActivity.MainActivitySubcomponent create(MainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainActivitySubcomponentImpl(arg0);
    }
  }

  // Extends the root graph with seven fragment classes. Its dispatcher maps these fragments plus
  // the eight root classes, so injection requests coming through the main activity's injector can
  // reach fragments.
  private final class MainActivitySubcomponentImpl implements ActivityBuilder_MainActivity.MainActivitySubcomponent {
    /**
     * These fragment factory providers belong to one main-activity impl. The inner fragment
     * factories are inner classes of this impl, so their impls use this impl's 15-entry
     * dispatcher.
     */
    private Provider<FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory> checkinFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory> reservationOverviewFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory> whosAtWorkFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory> locationsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory> mainLocationFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory> visitsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory> sessionFragmentSubcomponentFactoryProvider;

    /**
     * Runs `initialize` so the fragment provider fields are set before `inject` builds the
     * dispatcher map from them.
     */
    private MainActivitySubcomponentImpl(MainActivity arg0) {

      initialize(arg0);

    }

    /**
     * Capacity 15 is the root's 8 entries plus 7 fragment entries. The first eight puts read the
     * outer component's fields, so both levels' factories appear in one map.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(15).put(ForegroundLocationService.class, (Provider) foregroundLocationServiceSubcomponentFactoryProvider).put(IntroActivity.class, (Provider) introActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LocationDetailActivity.class, (Provider) locationDetailActivitySubcomponentFactoryProvider).put(DetailWorkplaceActivity.class, (Provider) detailWorkplaceActivitySubcomponentFactoryProvider).put(DetailVisitActivity.class, (Provider) detailVisitActivitySubcomponentFactoryProvider).put(EditVisitActivity.class, (Provider) editVisitActivitySubcomponentFactoryProvider).put(AddVisitActivity.class, (Provider) addVisitActivitySubcomponentFactoryProvider).put(VisitsFragment.class, (Provider) visitsFragmentSubcomponentFactoryProvider).put(CheckinFragment.class, (Provider) checkinFragmentSubcomponentFactoryProvider).put(LocationsFragment.class, (Provider) locationsFragmentSubcomponentFactoryProvider).put(MainLocationFragment.class, (Provider) mainLocationFragmentSubcomponentFactoryProvider).put(WhosAtWorkFragment.class, (Provider) whosAtWorkFragmentSubcomponentFactoryProvider).put(ReservationOverviewFragment.class, (Provider) reservationOverviewFragmentSubcomponentFactoryProvider).put(SessionFragment.class, (Provider) sessionFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Shadows the root method of the same name. The calls made from this impl and its inner
     * fragment impls resolve here and get the 15-entry map.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Each provider returns a new stateless factory on every `get()`. These are plain anonymous
     * providers, so no factory is cached.
     */
    private void initialize(final MainActivity arg0) {
      this.checkinFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory get(
            ) {
          return new CheckinFragmentSubcomponentFactory();
        }
      };
      this.reservationOverviewFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory get(
            ) {
          return new ReservationOverviewFragmentSubcomponentFactory();
        }
      };
      this.whosAtWorkFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory get(
            ) {
          return new WhosAtWorkFragmentSubcomponentFactory();
        }
      };
      this.locationsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory get(
            ) {
          return new LocationsFragmentSubcomponentFactory();
        }
      };
      this.mainLocationFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory get(
            ) {
          return new MainLocationFragmentSubcomponentFactory();
        }
      };
      this.visitsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory get() {
          return new VisitsFragmentSubcomponentFactory();
        }
      };
      this.sessionFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory get() {
          return new SessionFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Gives the main activity the 15-entry dispatcher built by this impl, which lets its fragments
     * be found by class, and the shared root view-model factory.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Rejects a null fragment, then builds an impl that stores nothing from it; all work happens
     * in `inject`.
     */
    private final class CheckinFragmentSubcomponentFactory implements FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent create(
          CheckinFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CheckinFragmentSubcomponentImpl(arg0);
      }
    }

    private final class CheckinFragmentSubcomponentImpl implements FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent {
      private CheckinFragmentSubcomponentImpl(CheckinFragment arg0) {

      }

      @Override
      public void inject(CheckinFragment arg0) {
        injectCheckinFragment(arg0);
      }

      /**
       * `dispatchingAndroidInjectorOfObject()` here is the enclosing main-activity impl's method,
       * so the check-in fragment receives a dispatcher that also knows the other six fragments.
       */
      private CheckinFragment injectCheckinFragment(CheckinFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        // All fragments get the same root `ViewModelFactory` their activity got, so view models
        // from both come from one factory and the same repository singletons.
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Same null check and per-call impl creation as the other fragment factories in this impl.
     */
    private final class ReservationOverviewFragmentSubcomponentFactory implements FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent create(
          ReservationOverviewFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ReservationOverviewFragmentSubcomponentImpl(arg0);
      }
    }

    private final class ReservationOverviewFragmentSubcomponentImpl implements FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent {
      private ReservationOverviewFragmentSubcomponentImpl(ReservationOverviewFragment arg0) {

      }

      @Override
      public void inject(ReservationOverviewFragment arg0) {
        injectReservationOverviewFragment(arg0);
      }

      /**
       * Sets the fragment's dispatcher from the enclosing main-activity map and the shared
       * view-model factory, in that order.
       */
      private ReservationOverviewFragment injectReservationOverviewFragment(
          ReservationOverviewFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * A new impl is created for each fragment passed in; a null fragment throws
     * `NullPointerException` before any impl exists.
     */
    private final class WhosAtWorkFragmentSubcomponentFactory implements FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent create(
          WhosAtWorkFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new WhosAtWorkFragmentSubcomponentImpl(arg0);
      }
    }

    private final class WhosAtWorkFragmentSubcomponentImpl implements FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent {
      private WhosAtWorkFragmentSubcomponentImpl(WhosAtWorkFragment arg0) {

      }

      @Override
      public void inject(WhosAtWorkFragment arg0) {
        injectWhosAtWorkFragment(arg0);
      }

      /**
       * Same two assignments as the other fragments: a 15-entry dispatcher from this activity impl
       * and the root view-model factory.
       */
      private WhosAtWorkFragment injectWhosAtWorkFragment(WhosAtWorkFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the locations fragment and wraps it in a new impl.
     */
    private final class LocationsFragmentSubcomponentFactory implements FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent create(
          LocationsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new LocationsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class LocationsFragmentSubcomponentImpl implements FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent {
      private LocationsFragmentSubcomponentImpl(LocationsFragment arg0) {

      }

      @Override
      public void inject(LocationsFragment arg0) {
        injectLocationsFragment(arg0);
      }

      /**
       * Returns the fragment it was given after setting its injector and view-model factory, so
       * callers that ignore the return value lose nothing.
       */
      private LocationsFragment injectLocationsFragment(LocationsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the main location fragment, then creates a new impl.
     */
    private final class MainLocationFragmentSubcomponentFactory implements FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent create(
          MainLocationFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new MainLocationFragmentSubcomponentImpl(arg0);
      }
    }

    private final class MainLocationFragmentSubcomponentImpl implements FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent {
      private MainLocationFragmentSubcomponentImpl(MainLocationFragment arg0) {

      }

      @Override
      public void inject(MainLocationFragment arg0) {
        injectMainLocationFragment(arg0);
      }

      /**
       * Builds a new dispatcher on this call, so a fragment injected later sees the same provider
       * fields but a separate dispatcher and map object.
       */
      private MainLocationFragment injectMainLocationFragment(MainLocationFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the visits fragment before creating its impl.
     */
    private final class VisitsFragmentSubcomponentFactory implements FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent create(VisitsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new VisitsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class VisitsFragmentSubcomponentImpl implements FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent {
      private VisitsFragmentSubcomponentImpl(VisitsFragment arg0) {

      }

      @Override
      public void inject(VisitsFragment arg0) {
        injectVisitsFragment(arg0);
      }

      /**
       * Uses the main-activity dispatcher, and the root view-model factory whose map includes
       * `VisitsViewModel`.
       */
      private VisitsFragment injectVisitsFragment(VisitsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the session fragment and returns a new impl for it.
     */
    private final class SessionFragmentSubcomponentFactory implements FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_SessionFragment.SessionFragmentSubcomponent create(
          SessionFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SessionFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SessionFragmentSubcomponentImpl implements FragmentBuilder_SessionFragment.SessionFragmentSubcomponent {
      private SessionFragmentSubcomponentImpl(SessionFragment arg0) {

      }

      @Override
      public void inject(SessionFragment arg0) {
        injectSessionFragment(arg0);
      }

      /**
       * Sets the session fragment's dispatcher, which maps all 15 classes, and the shared
       * view-model factory.
       */
      private SessionFragment injectSessionFragment(SessionFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  // Creates a new location-detail impl per activity after rejecting null.
  private final class LocationDetailActivitySubcomponentFactory implements ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent create(
        LocationDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LocationDetailActivitySubcomponentImpl(arg0);
    }
  }

  // Repeats the main-activity setup for the location-detail activity, with its own seven fragment
  // factory classes. Fragments injected through this activity's dispatcher use these inner classes
  // rather than the main-activity ones.
  private final class LocationDetailActivitySubcomponentImpl implements ActivityBuilder_LocationDetailActivity.LocationDetailActivitySubcomponent {
    private Provider<FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory> visitsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory> checkinFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory> locationsFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory> mainLocationFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory> whosAtWorkFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory> reservationOverviewFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory> sessionFragmentSubcomponentFactoryProvider;

    /**
     * Calls `initialize` first, so all seven fragment provider fields are set before `inject` can
     * build the map.
     */
    private LocationDetailActivitySubcomponentImpl(LocationDetailActivity arg0) {

      initialize(arg0);

    }

    /**
     * The same 15 keys as the main-activity map; only the fragment providers differ, pointing at
     * this impl's inner factories.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(15).put(ForegroundLocationService.class, (Provider) foregroundLocationServiceSubcomponentFactoryProvider).put(IntroActivity.class, (Provider) introActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LocationDetailActivity.class, (Provider) locationDetailActivitySubcomponentFactoryProvider).put(DetailWorkplaceActivity.class, (Provider) detailWorkplaceActivitySubcomponentFactoryProvider).put(DetailVisitActivity.class, (Provider) detailVisitActivitySubcomponentFactoryProvider).put(EditVisitActivity.class, (Provider) editVisitActivitySubcomponentFactoryProvider).put(AddVisitActivity.class, (Provider) addVisitActivitySubcomponentFactoryProvider).put(VisitsFragment.class, (Provider) visitsFragmentSubcomponentFactoryProvider).put(CheckinFragment.class, (Provider) checkinFragmentSubcomponentFactoryProvider).put(LocationsFragment.class, (Provider) locationsFragmentSubcomponentFactoryProvider).put(MainLocationFragment.class, (Provider) mainLocationFragmentSubcomponentFactoryProvider).put(WhosAtWorkFragment.class, (Provider) whosAtWorkFragmentSubcomponentFactoryProvider).put(ReservationOverviewFragment.class, (Provider) reservationOverviewFragmentSubcomponentFactoryProvider).put(SessionFragment.class, (Provider) sessionFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the seven fragment providers. The order among them does not matter, because the map
     * is only built later in `inject` and the fragment injectors.
     */
    private void initialize(final LocationDetailActivity arg0) {
      this.visitsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory get() {
          return new VisitsFragmentSubcomponentFactory();
        }
      };
      this.checkinFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory get(
            ) {
          return new CheckinFragmentSubcomponentFactory();
        }
      };
      this.locationsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory get(
            ) {
          return new LocationsFragmentSubcomponentFactory();
        }
      };
      this.mainLocationFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory get(
            ) {
          return new MainLocationFragmentSubcomponentFactory();
        }
      };
      this.whosAtWorkFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory get(
            ) {
          return new WhosAtWorkFragmentSubcomponentFactory();
        }
      };
      this.reservationOverviewFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory get(
            ) {
          return new ReservationOverviewFragmentSubcomponentFactory();
        }
      };
      this.sessionFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory get() {
          return new SessionFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(LocationDetailActivity arg0) {
      injectLocationDetailActivity(arg0);
    }

    /**
     * Sets the location-detail activity's 15-entry dispatcher and the shared root view-model
     * factory.
     */
    private LocationDetailActivity injectLocationDetailActivity(LocationDetailActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Null-checks the visits fragment and creates an impl that belongs to this location-detail
     * impl.
     */
    private final class VisitsFragmentSubcomponentFactory implements FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent create(VisitsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new VisitsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class VisitsFragmentSubcomponentImpl implements FragmentBuilder_VisitsFragment.VisitsFragmentSubcomponent {
      private VisitsFragmentSubcomponentImpl(VisitsFragment arg0) {

      }

      @Override
      public void inject(VisitsFragment arg0) {
        injectVisitsFragment(arg0);
      }

      /**
       * Resolves `dispatchingAndroidInjectorOfObject()` to the location-detail impl's method, not
       * the root's or the main activity's.
       */
      private VisitsFragment injectVisitsFragment(VisitsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class CheckinFragmentSubcomponentFactory implements FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent create(
          CheckinFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CheckinFragmentSubcomponentImpl(arg0);
      }
    }

    private final class CheckinFragmentSubcomponentImpl implements FragmentBuilder_CheckinFragment.CheckinFragmentSubcomponent {
      private CheckinFragmentSubcomponentImpl(CheckinFragment arg0) {

      }

      @Override
      public void inject(CheckinFragment arg0) {
        injectCheckinFragment(arg0);
      }

      /**
       * Same injection as the check-in fragment under the main activity, but the dispatcher's
       * fragment entries point at this activity's factories.
       */
      private CheckinFragment injectCheckinFragment(CheckinFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class LocationsFragmentSubcomponentFactory implements FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent create(
          LocationsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new LocationsFragmentSubcomponentImpl(arg0);
      }
    }

    private final class LocationsFragmentSubcomponentImpl implements FragmentBuilder_LocationsFragment.LocationsFragmentSubcomponent {
      private LocationsFragmentSubcomponentImpl(LocationsFragment arg0) {

      }

      @Override
      public void inject(LocationsFragment arg0) {
        injectLocationsFragment(arg0);
      }

      /**
       * Injects the locations fragment with this activity's 15-entry dispatcher and the shared
       * view-model factory.
       */
      private LocationsFragment injectLocationsFragment(LocationsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class MainLocationFragmentSubcomponentFactory implements FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent create(
          MainLocationFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new MainLocationFragmentSubcomponentImpl(arg0);
      }
    }

    private final class MainLocationFragmentSubcomponentImpl implements FragmentBuilder_MainLocationFragment.MainLocationFragmentSubcomponent {
      private MainLocationFragmentSubcomponentImpl(MainLocationFragment arg0) {

      }

      @Override
      public void inject(MainLocationFragment arg0) {
        injectMainLocationFragment(arg0);
      }

      /**
       * Injects the main location fragment the same way; the view-model factory is still the
       * single root instance.
       */
      private MainLocationFragment injectMainLocationFragment(MainLocationFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class WhosAtWorkFragmentSubcomponentFactory implements FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent create(
          WhosAtWorkFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new WhosAtWorkFragmentSubcomponentImpl(arg0);
      }
    }

    private final class WhosAtWorkFragmentSubcomponentImpl implements FragmentBuilder_WhosAtWorkFragment.WhosAtWorkFragmentSubcomponent {
      private WhosAtWorkFragmentSubcomponentImpl(WhosAtWorkFragment arg0) {

      }

      @Override
      public void inject(WhosAtWorkFragment arg0) {
        injectWhosAtWorkFragment(arg0);
      }

      /**
       * Sets the fragment's dispatcher from the location-detail map and the root view-model
       * factory.
       */
      private WhosAtWorkFragment injectWhosAtWorkFragment(WhosAtWorkFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class ReservationOverviewFragmentSubcomponentFactory implements FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent create(
          ReservationOverviewFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ReservationOverviewFragmentSubcomponentImpl(arg0);
      }
    }

    private final class ReservationOverviewFragmentSubcomponentImpl implements FragmentBuilder_ReservationOverviewFragment.ReservationOverviewFragmentSubcomponent {
      private ReservationOverviewFragmentSubcomponentImpl(ReservationOverviewFragment arg0) {

      }

      @Override
      public void inject(ReservationOverviewFragment arg0) {
        injectReservationOverviewFragment(arg0);
      }

      /**
       * Sets the same two members as the other fragments under this activity.
       */
      private ReservationOverviewFragment injectReservationOverviewFragment(
          ReservationOverviewFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class SessionFragmentSubcomponentFactory implements FragmentBuilder_SessionFragment.SessionFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_SessionFragment.SessionFragmentSubcomponent create(
          SessionFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new SessionFragmentSubcomponentImpl(arg0);
      }
    }

    private final class SessionFragmentSubcomponentImpl implements FragmentBuilder_SessionFragment.SessionFragmentSubcomponent {
      private SessionFragmentSubcomponentImpl(SessionFragment arg0) {

      }

      @Override
      public void inject(SessionFragment arg0) {
        injectSessionFragment(arg0);
      }

      /**
       * Injects the session fragment with this activity's dispatcher and the shared view-model
       * factory.
       */
      private SessionFragment injectSessionFragment(SessionFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  // Null-checks the workplace-detail activity, then creates its impl. Unlike the main and
  // location-detail impls, that impl has no fragment factories.
  private final class DetailWorkplaceActivitySubcomponentFactory implements ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent create(
        DetailWorkplaceActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DetailWorkplaceActivitySubcomponentImpl(arg0);
    }
  }

  private final class DetailWorkplaceActivitySubcomponentImpl implements ActivityBuilder_DetailWorkplaceActivity.DetailWorkplaceActivitySubcomponent {
    private DetailWorkplaceActivitySubcomponentImpl(DetailWorkplaceActivity arg0) {

    }

    @Override
    public void inject(DetailWorkplaceActivity arg0) {
      injectDetailWorkplaceActivity(arg0);
    }

    /**
     * Gets the root 8-entry dispatcher, so only the service and the seven activity classes are
     * mapped for this activity.
     */
    private DetailWorkplaceActivity injectDetailWorkplaceActivity(DetailWorkplaceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Rejects a null visit-detail activity before building its impl.
  private final class DetailVisitActivitySubcomponentFactory implements ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent create(
        DetailVisitActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DetailVisitActivitySubcomponentImpl(arg0);
    }
  }

  private final class DetailVisitActivitySubcomponentImpl implements ActivityBuilder_DetailVisitActivity.DetailVisitActivitySubcomponent {
    private DetailVisitActivitySubcomponentImpl(DetailVisitActivity arg0) {

    }

    @Override
    public void inject(DetailVisitActivity arg0) {
      injectDetailVisitActivity(arg0);
    }

    /**
     * Same as the other fragment-less activities: root dispatcher plus the shared view-model
     * factory, whose map includes `DetailVisitViewModel`.
     */
    private DetailVisitActivity injectDetailVisitActivity(DetailVisitActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Rejects a null edit activity and wraps it in a new impl.
  private final class EditVisitActivitySubcomponentFactory implements ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent create(
        EditVisitActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EditVisitActivitySubcomponentImpl(arg0);
    }
  }

  private final class EditVisitActivitySubcomponentImpl implements ActivityBuilder_EditVisitActivity.EditVisitActivitySubcomponent {
    private EditVisitActivitySubcomponentImpl(EditVisitActivity arg0) {

    }

    @Override
    public void inject(EditVisitActivity arg0) {
      injectEditVisitActivity(arg0);
    }

    /**
     * The edit screen gets the root 8-entry dispatcher and the shared view-model factory, whose
     * map includes `EditVisitViewModel`.
     */
    private EditVisitActivity injectEditVisitActivity(EditVisitActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Rejects a null add activity and wraps it in a new impl.
  private final class AddVisitActivitySubcomponentFactory implements ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent create(
        AddVisitActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddVisitActivitySubcomponentImpl(arg0);
    }
  }

  private final class AddVisitActivitySubcomponentImpl implements ActivityBuilder_AddVisitActivity.AddVisitActivitySubcomponent {
    private AddVisitActivitySubcomponentImpl(AddVisitActivity arg0) {

    }

    @Override
    public void inject(AddVisitActivity arg0) {
      injectAddVisitActivity(arg0);
    }

    /**
     * Sets the add activity's dispatcher (root map, no fragments) and the shared view-model
     * factory, then returns the same activity.
     */
    private AddVisitActivity injectAddVisitActivity(AddVisitActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }
}
