/*
 * Builds EventTransport from five providers and reads each provider again at every get() call.
 * create and the constructor only store the providers. get() passes their current values to
 * newInstance in the order clock, uptimeClock, dispatcher, uploader, workInitializer.
 */
package app.transport2;

public final class EventTransportFactory implements b2.b_2<EventTransport> {
  private final b8.a_2<j2.a_2> clockProvider;
  /**
   * This has the same type as clockProvider, so passing the two in swapped order compiles without
   * error and swaps their roles.
   */
  private final b8.a_2<j2.a_2> uptimeClockProvider;
  private final b8.a_2<f2.e_2> dispatcherProvider;
  private final b8.a_2<g2.s_2> uploaderProvider;
  private final b8.a_2<g2.w_2> workInitializerProvider;

  public EventTransportFactory(
      b8.a_2<j2.a_2> clockProvider,
      b8.a_2<j2.a_2> uptimeClockProvider,
      b8.a_2<f2.e_2> dispatcherProvider,
      b8.a_2<g2.s_2> uploaderProvider,
      b8.a_2<g2.w_2> workInitializerProvider) {
    this.clockProvider = clockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.uploaderProvider = uploaderProvider;
      this.workInitializerProvider = workInitializerProvider;
  }

  @Override
  public EventTransport get() {
    // Each call builds a new EventTransport through newInstance, so workInitializer.c() runs again
    // for every instance.
    return newInstance(
            clockProvider.get(),
        uptimeClockProvider.get(),
            dispatcherProvider.get(),
            uploaderProvider.get(),
           workInitializerProvider.get());
  }

  public static EventTransportFactory create(
      b8.a_2<j2.a_2> clockProvider,
      b8.a_2<j2.a_2> uptimeClockProvider,
      b8.a_2<f2.e_2> dispatcherProvider,
      b8.a_2<g2.s_2> uploaderProvider,
      b8.a_2<g2.w_2> workInitializerProvider) {
    return new EventTransportFactory(
            clockProvider,
        uptimeClockProvider,
        dispatcherProvider,
            uploaderProvider,
            workInitializerProvider);
  }

  public static EventTransport newInstance(
      j2.a_2 clock,
      j2.a_2 uptimeClock,
      f2.e_2 dispatcher,
      g2.s_2 uploader,
      g2.w_2 workInitializer) {
    return new EventTransport(
            clock,
        uptimeClock,

        dispatcher,
            uploader,
            workInitializer);
  }
}
