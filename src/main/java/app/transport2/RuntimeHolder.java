/*
 * Abstract component that hands out eventStore() and runtime() and closes the event store when it
 * is itself closed.
 */
package app.transport2;

import android.content.Context;

import java.io.Closeable;

abstract class RuntimeHolder implements Closeable {

  abstract h2.d_2 eventStore();

  abstract EventTransport runtime();

  // Closing the component will close the eventStore(); its checked exceptions are rethrown unchecked.
  @Override
  public void close() {
    try {
      eventStore().close();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  interface Builder {
    Builder setContext(Context context);

    RuntimeHolder build();
  }
}
