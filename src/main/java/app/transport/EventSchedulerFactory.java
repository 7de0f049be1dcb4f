package app.transport;

import app.backends.BackendRegistry;

import app.di.InstanceFactory;

import app.inject.InstanceProvider;

import app.scheduling.UploadScheduler;

import app.sync.WorkScheduler;

import java.util.concurrent.Executor;

import storage.db.DocumentStore;

/**
 * Each get builds a new EventScheduler and reads every dependency from its provider at that
 * moment. Nothing is cached here.
 */
public final class EventSchedulerFactory implements InstanceFactory<EventScheduler> {
  private final InstanceProvider<Executor> executorProvider;
  private final InstanceProvider<BackendRegistry> registryProvider;
  private final InstanceProvider<UploadScheduler> transportProvider;
  private final InstanceProvider<DocumentStore> storeProvider;
  private final InstanceProvider<WorkScheduler> queueProvider;

  public EventSchedulerFactory(
      InstanceProvider<Executor> executorProvider,
      InstanceProvider<BackendRegistry> registryProvider,
      InstanceProvider<UploadScheduler> transportProvider,
      InstanceProvider<DocumentStore> storeProvider,
      InstanceProvider<WorkScheduler> queueProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.transportProvider = transportProvider;
    this.storeProvider = storeProvider;
    this.queueProvider = queueProvider;
  }

  /**
   * Only wraps the providers. None of them is read until get is called.
   */
  public static EventSchedulerFactory create(
      InstanceProvider<Executor> executorProvider,
      InstanceProvider<BackendRegistry> registryProvider,
      InstanceProvider<UploadScheduler> transportProvider,
      InstanceProvider<DocumentStore> storeProvider,
      InstanceProvider<WorkScheduler> queueProvider) {
    return new EventSchedulerFactory(
        executorProvider, registryProvider, transportProvider, storeProvider, queueProvider);
  }

  /**
   * Builds directly from ready instances, for callers that have no providers. Arguments follow the
   * EventScheduler constructor order: executor, registry, transport, store, queue.
   */
  public static EventScheduler newInstance(
      Executor executor,
      BackendRegistry registry,
      UploadScheduler transport,
      DocumentStore eventStore,
      WorkScheduler queue) {
    return new EventScheduler(executor, registry, transport, eventStore, queue);
  }

  @Override
  public EventScheduler get() {
    return newInstance(
        executorProvider.get(),
        registryProvider.get(),
        transportProvider.get(),
        storeProvider.get(),
        queueProvider.get());
  }
}
