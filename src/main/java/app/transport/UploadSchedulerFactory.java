/*
 * Injection factory that builds an UploadScheduler from an application Context, a DocumentStore, a
 * Config and a ConfigModule, each taken from its provider on every get(). The static
 * provideUploadScheduler delegates to UploadSchedulers.create and passes the result through
 * NullChecks.checkNotNull with a message for a null result. It can also be called without
 * providers.
 */
package app.transport;

import android.content.Context;

import app.config.ConfigModule;

import app.di.InstanceFactory;
import app.di.NullChecks;

import app.inject.InstanceProvider;

import app.scheduling.Config;
import app.scheduling.UploadScheduler;

import storage.db.DocumentStore;

public final class UploadSchedulerFactory implements InstanceFactory<UploadScheduler> {
  private final InstanceProvider<Context> contextProvider;
  private final InstanceProvider<DocumentStore> storeProvider;
  private final InstanceProvider<Config> configProvider;
  /**
   * The ConfigModule from this provider is what provideUploadScheduler receives as its clock
   * argument.
   */
  private final InstanceProvider<ConfigModule> clockProvider;

  public UploadSchedulerFactory(
      InstanceProvider<Context> contextProvider,
      InstanceProvider<DocumentStore> storeProvider,
      InstanceProvider<Config> configProvider,
      InstanceProvider<ConfigModule> clockProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Static counterpart of the constructor, with the same argument order.
   */
  public static UploadSchedulerFactory create(
      InstanceProvider<Context> contextProvider,
      InstanceProvider<DocumentStore> storeProvider,
      InstanceProvider<Config> configProvider,
      InstanceProvider<ConfigModule> clockProvider) {
    return new UploadSchedulerFactory(contextProvider, storeProvider, configProvider, clockProvider);
  }

  @Override
  public UploadScheduler get() {
    // Each call builds a new UploadScheduler from freshly fetched values. The arguments follow
    // provideUploadScheduler's order: context, store, config, clock.
    return provideUploadScheduler(
        contextProvider.get(), storeProvider.get(), configProvider.get(), clockProvider.get());
  }

  public static UploadScheduler provideUploadScheduler(
      Context applicationContext,
      DocumentStore eventStore,
      Config config,
      ConfigModule clock) {
    return NullChecks.checkNotNull(
        UploadSchedulers.create(
            applicationContext,
            eventStore,
            config,
            clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
