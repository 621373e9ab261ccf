package net.torlalin.workometer_blue;

import dagger.internal.Factory;

/**
 * Holds no state, so one shared factory serves every caller. Every get() builds a new
 * AppExecutor; the component keeps the single instance.
 */
public final class AppExecutor_Factory implements Factory<AppExecutor> {
  @Override
  public AppExecutor get() {
    return newInstance();
  }

  public static AppExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppExecutor newInstance() {
    return new AppExecutor();
  }

  private static final class InstanceHolder {
    private static final AppExecutor_Factory INSTANCE = new AppExecutor_Factory();
  }
}
