package app.transport2;

/**
 * Builds an EventTransport from five providers, reading each provider again on every get().
 */
public final class EventTransportFactory implements b2.b_2<EventTransport> {
  private final b8.a_2<j2.a_2> clockProvider;
  private final b8.a_2<j2.a_2> uptimeClockProvider;
  private final b8.a_2<f2.e_2> dispatcherProvider;
  private final b8.a_2<g2.s_2> configProvider;
  private final b8.a_2<g2.w_2> storageProvider;

  /**
   * Parameter names differ from the fields, for example clientHealthMetricsStoreProvider is kept
   * as dispatcherProvider. Position, not name, decides what each value becomes.
   */
  public EventTransportFactory(
      b8.a_2<j2.a_2> clockProvider,
      b8.a_2<j2.a_2> uptimeClockProvider,
      b8.a_2<f2.e_2> clientHealthMetricsStoreProvider,
      b8.a_2<g2.s_2> configProvider,
      b8.a_2<g2.w_2> storageProvider) {
    this.clockProvider = clockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
      this.dispatcherProvider = clientHealthMetricsStoreProvider;
      this.configProvider = configProvider;
      this.storageProvider = storageProvider;
  }

  @Override
  public EventTransport get() {
    // Every call constructs a new EventTransport, and each provider's get() runs once per call.
    return newInstance(
            clockProvider.get(),
        uptimeClockProvider.get(),
            dispatcherProvider.get(),
            configProvider.get(),
           storageProvider.get());
  }

  public static EventTransportFactory create(
      b8.a_2<j2.a_2> clockProvider,
      b8.a_2<j2.a_2> uptimeClockProvider,
      b8.a_2<f2.e_2> clientHealthMetricsStoreProvider,
      b8.a_2<g2.s_2> configProvider,
      b8.a_2<g2.w_2> storageProvider) {
    return new EventTransportFactory(
            clockProvider,
        uptimeClockProvider,
        clientHealthMetricsStoreProvider,
            configProvider,
            storageProvider);
  }

  /**
   * Arguments go straight through in the same order. The last one is the object whose c() the
   * EventTransport constructor calls.
   */
  public static EventTransport newInstance(
      j2.a_2 clock,
      j2.a_2 uptimeClock,
      f2.e_2 schedulingConfigModule,
      g2.s_2 workInitializer,
      g2.w_2 workScheduler) {
    return new EventTransport(
            clock,
        uptimeClock,

        schedulingConfigModule,
            workInitializer,
            workScheduler);
  }
}
