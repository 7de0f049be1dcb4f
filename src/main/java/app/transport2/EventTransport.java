/*
 * Turns partial events into complete ones for dispatcher, and hands out transports bound to a
 * destination that send back through this instance. initialize must run before getInstance. It
 * builds a RuntimeComponent once and keeps it in the static field, and getInstance returns that
 * holder's runtime(). Each construction calls workInitializer.c() once.
 */
package app.transport2;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class EventTransport implements y1.r_2 {

  private final j2.a_2 clock;
  private final j2.a_2 uptimeClock;
  private final f2.e_2 dispatcher;

  private final g2.s_2 uploader;
  /**
   * Volatile, so the unlocked null check in initialize and the read in getInstance see a fully
   * built holder.
   */
  private static volatile RuntimeHolder instance = null;

  EventTransport(
          j2.a_2 clock,
          j2.a_2 uptimeClock,
          f2.e_2 dispatcher,
          g2.s_2 uploader,
          g2.w_2 workInitializer) {

    this.clock = clock;
    this.uptimeClock = uptimeClock;
      this.dispatcher = dispatcher;
    this.uploader = uploader;

      // Called only after all four fields are set.
      workInitializer.c();
  }

  private y1.i_2 createEvent(y1.n_2 partialEvent) {
    return y1.i_2.a()
            .i(clock.a())
            .k(uptimeClock.a())
            .j(partialEvent.g())
            .h(new y1.h_2(partialEvent.b(), partialEvent.d()))
            .g(partialEvent.c().a()).d();

  }

  /**
   * Obtains an instance of the transport runtime.
   */
  public static EventTransport getInstance() {
    // Reading the field once into a local keeps the null check and the use on the same value.
    RuntimeHolder localRuntime = instance;
    if (localRuntime == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return localRuntime.runtime();
  }

  private static Set<w1.b_2> getSupportedEncodings(y1.f_2 destination) {
    if (destination instanceof y1.g_2) {
      return Collections.unmodifiableSet(((y1.g_2) destination).a());
    } else {
      // A destination that does not declare its encodings gets only "proto".
      return Collections.singleton(w1.b_2.b("proto"));
    }
  }

  public static void initialize(Context context) {
    // Once a holder exists, later calls do nothing and their contexts are ignored.
    if (instance == null) {
      synchronized (EventTransport.class) {
        if (instance == null) {
          instance = RuntimeComponent.builder().setContext(context).build();
        }
      }
    }
  }


  @Override
  public void a(y1.n_2 partialEvent, w1.h_2 callback) {
      dispatcher.a(partialEvent.f().f(partialEvent.c().c()), createEvent(partialEvent), callback);
  }

  public g2.s_2 getUploader() {
      return uploader;
  }

    /**
     * Creates a new instance bound to the given destination.
     */
    public w1.g_2 newTransport(y1.f_2 destination) {
        return new y1.p_2(
                getSupportedEncodings(destination),
                y1.o_2.a().b(destination.getName()).c(destination.getExtras()).a(),
                this);
    }
}
