/*
 * Accepts events for delivery. send() hands the work to the executor and returns at once; the task
 * then resolves the backend named in the key, lets it prepare the values, stores them and
 * schedules an upload for the key. The outcome reaches the caller only through the
 * TransportCallback.
 */
package app.transport;

import app.scheduling.UploadScheduler;

import app.sync.WorkScheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.transport2.EntryKey;
import app.transport2.EntryValues;
import app.transport2.EventTransport;

import app.backends.BackendRegistry;

import storage.db.DocumentStore;

import app.backends.TransportBackend;

import app.callback.TransportCallback;

public class EventScheduler implements Scheduler {

  private static final Logger logger = Logger.getLogger(EventTransport.class.getName());

  private final Executor executor;
  private final BackendRegistry backendRegistry;
  private final UploadScheduler uploadScheduler;
  private final DocumentStore eventStore;
  private final WorkScheduler workScheduler;

  
  public EventScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      UploadScheduler uploadScheduler,
      DocumentStore eventStore,
      WorkScheduler workScheduler) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.uploadScheduler = uploadScheduler;
    this.eventStore = eventStore;
    this.workScheduler = workScheduler;
  }

  @Override
  public void send(EntryKey key, EntryValues values, TransportCallback callback) {
    executor.execute(
        () -> {
          try {
            TransportBackend backend = backendRegistry.get(key.getBackendName());
            // An unknown backend name ends the task here with an IllegalArgumentException, and
            // nothing is stored or scheduled.
            if (backend == null) {
              String errorMsg = String.format("Transport backend '%s' is not registered", key.getBackendName());
              logger.warning(errorMsg);
              callback.onComplete(new IllegalArgumentException(errorMsg));
              return;
            }
            EntryValues convertedValues = backend.prepare(values);
            // Storing and scheduling both run inside runLocked, and the upload is scheduled only
            // after persist returns without throwing.
            workScheduler.runLocked(
                () -> {
                  eventStore.persist(key, convertedValues);
                  uploadScheduler.schedule(key, 1);
                  return null;
                });
            callback.onComplete(null);
          } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onComplete(e);
          }
        });
  }
}
