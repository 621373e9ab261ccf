/*
 * Supplies WorkspaceDao by asking the database provider for an OBDataBase and passing it to
 * AppModule.provideWorkspaceDao. The get() path and the static create and provideWorkspaceDao
 * helpers share this logic, and the factory keeps no result of its own.
 */
package net.torlalin.workometer_blue.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.torlalin.workometer_blue.data.OBDataBase;
import net.torlalin.workometer_blue.data.dao.WorkspaceDao;

public final class AppModule_ProvideWorkspaceDaoFactory implements Factory<WorkspaceDao> {
  private final AppModule module;

  private final Provider<OBDataBase> dataBaseProvider;

  public AppModule_ProvideWorkspaceDaoFactory(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    this.module = module;
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public WorkspaceDao get() {
    // Each call fetches the database from its provider, so any reuse depends on how that provider
    // is scoped.
    return provideWorkspaceDao(module, dataBaseProvider.get());
  }

  public static AppModule_ProvideWorkspaceDaoFactory create(AppModule module,
      Provider<OBDataBase> dataBaseProvider) {
    return new AppModule_ProvideWorkspaceDaoFactory(module, dataBaseProvider);
  }

  public static WorkspaceDao provideWorkspaceDao(AppModule instance, OBDataBase dataBase) {
    // A null return from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkspaceDao(dataBase));
  }
}
