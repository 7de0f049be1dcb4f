/*
 * Injection factory for EventScheduler that holds one provider per constructor dependency. get()
 * pulls a value from each provider and passes them to newInstance, which calls the EventScheduler
 * constructor, so every get() builds a new scheduler. create() is a static alternative to the
 * constructor, and newInstance() serves callers that already hold the instances.
 */
package app.transport;

import app.backends.BackendRegistry;

import app.di.InstanceFactory;

import app.inject.InstanceProvider;

import app.scheduling.UploadScheduler;

import app.sync.WorkScheduler;

import java.util.concurrent.Executor;

import storage.db.DocumentStore;

public final class EventSchedulerFactory implements InstanceFactory<EventScheduler> {
  /**
   * Providers are kept rather than values, so nothing is resolved until get() is called.
   */
  private final InstanceProvider<Executor> executorProvider;
  private final InstanceProvider<BackendRegistry> registryProvider;
  private final InstanceProvider<UploadScheduler> uploadSchedulerProvider;
  private final InstanceProvider<DocumentStore> storeProvider;
  private final InstanceProvider<WorkScheduler> workSchedulerProvider;

  public EventSchedulerFactory(
      InstanceProvider<Executor> executorProvider,
      InstanceProvider<BackendRegistry> registryProvider,
      InstanceProvider<UploadScheduler> uploadSchedulerProvider,
      InstanceProvider<DocumentStore> storeProvider,
      InstanceProvider<WorkScheduler> workSchedulerProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.uploadSchedulerProvider = uploadSchedulerProvider;
    this.storeProvider = storeProvider;
    this.workSchedulerProvider = workSchedulerProvider;
  }

  /**
   * Takes the same providers in the same order as the constructor.
   */
  public static EventSchedulerFactory create(
      InstanceProvider<Executor> executorProvider,
      InstanceProvider<BackendRegistry> registryProvider,
      InstanceProvider<UploadScheduler> uploadSchedulerProvider,
      InstanceProvider<DocumentStore> storeProvider,
      InstanceProvider<WorkScheduler> workSchedulerProvider) {
    return new EventSchedulerFactory(
        executorProvider, registryProvider, uploadSchedulerProvider, storeProvider,
        workSchedulerProvider);
  }

  /**
   * Builds directly from ready instances, for callers that have no providers. Arguments follow the
   * EventScheduler constructor order: executor, registry, upload scheduler, store, work scheduler.
   */
  public static EventScheduler newInstance(
      Executor executor,
      BackendRegistry registry,
      UploadScheduler uploadScheduler,
      DocumentStore eventStore,
      WorkScheduler workScheduler) {
    return new EventScheduler(executor, registry, uploadScheduler, eventStore, workScheduler);
  }

  @Override
  public EventScheduler get() {
    // Values are fetched on every call, in the parameter order newInstance expects; nothing is
    // cached between calls.
    return newInstance(
        executorProvider.get(),
        registryProvider.get(),
        uploadSchedulerProvider.get(),
        storeProvider.get(),
        workSchedulerProvider.get());
  }
}
