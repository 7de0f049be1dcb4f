/*
 * Wires the providers that produce EventTransport and exposes them through RuntimeHolder.
 * builder() returns a ComponentBuilder; setContext must be called before build, which creates the
 * component and runs initialize. In initialize, each provider is made from ones assigned earlier.
 * eventStore() and runtime() then read from eventStoreProvider and runtimeProvider.
 */
package app.transport2;

import android.content.Context;

import java.util.concurrent.Executor;

final class RuntimeComponent extends RuntimeHolder {

  private b8.a_2<Context> contextProvider;
  private b8.a_2 backendRegistryProvider;
  private b8.a_2<h2.m0_2> eventStoreProvider;
  private b8.a_2 creationContextFactoryProvider;

  private b8.a_2<g2.g_2> schedulerConfigProvider;
  private b8.a_2<g2.y_2> jobSchedulerProvider;
  private b8.a_2<f2.c_2> dispatcherProvider;
  private b8.a_2<EventTransport> runtimeProvider;


  private b8.a_2<g2.w_2> workInitializerProvider;
  private b8.a_2<Executor> executorProvider;

  private b8.a_2 schemaManagerProvider;
  private b8.a_2<String> packageNameProvider;
  private b8.a_2<g2.s_2> uploaderProvider;

  private RuntimeComponent(Context context) {
    initialize(context);
  }

  public static Builder builder() {
    return new ComponentBuilder();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(Context context) {
    contextProvider = b2.c_2.a(context);

    executorProvider = b2.a_2.b(y1.k_2.a());

    creationContextFactoryProvider =
            z1.j_2.a(contextProvider, j2.c_2.a(),
                    j2.d_2.a());

    backendRegistryProvider =
            b2.a_2.b(
                    z1.l_2.a(contextProvider, creationContextFactoryProvider));

      schemaManagerProvider = h2.u0_2.a(contextProvider, h2.g_2.a(), h2.i_2.a());
      packageNameProvider = h2.h_2.a(contextProvider);
      // eventStoreProvider is later passed through raw casts into several slots with differing
      // declared types, which is why this method suppresses unchecked and rawtypes warnings.
      eventStoreProvider = b2.a_2.b(h2.n0_2.a(j2.c_2.a(), j2.d_2.a(), h2.j_2.a(), schemaManagerProvider, packageNameProvider));


    schedulerConfigProvider = f2.g_2.b(j2.c_2.a());
    jobSchedulerProvider = f2.i_2.a(contextProvider, (b8.a_2) eventStoreProvider, schedulerConfigProvider, j2.d_2.a());

    // dispatcherProvider is declared with f2.c_2, while EventTransportFactory.create expects
    // f2.e_2, so below it is passed with a raw cast.
    dispatcherProvider =
        f2.d_2.a(
                executorProvider, backendRegistryProvider, jobSchedulerProvider, (b8.a_2) eventStoreProvider, (b8.a_2) eventStoreProvider);

      uploaderProvider = g2.t_2.a(contextProvider, backendRegistryProvider, (b8.a_2) eventStoreProvider, jobSchedulerProvider, executorProvider, (b8.a_2) eventStoreProvider, j2.c_2.a(), j2.d_2.a(), (b8.a_2) eventStoreProvider);

      workInitializerProvider = g2.x_2.a(executorProvider, (b8.a_2) eventStoreProvider, jobSchedulerProvider, (b8.a_2) eventStoreProvider);



      // Wiring is by position in EventTransportFactory.create. Swapping uploaderProvider and
      // workInitializerProvider changes which object EventTransport keeps as its uploader and which
      // has c() called at construction.
      runtimeProvider =
        b2.a_2.b(
            EventTransportFactory.create(
                j2.c_2.a(),

                j2.d_2.a(),

                (b8.a_2) dispatcherProvider,


                uploaderProvider,


                    workInitializerProvider));

  }

  @Override
  h2.d_2 eventStore() {
    return eventStoreProvider.get();
  }

  @Override
  EventTransport runtime() {
    return runtimeProvider.get();
  }

  private static final class ComponentBuilder implements Builder {
    private Context context;

    @Override
    public ComponentBuilder setContext(Context context) {
      this.context = b2.d_2.b(context);
      return this;
    }

    @Override
    public RuntimeHolder build() {
      // The context stored by setContext passes through b2.d_2.a before the component is built
      // from it.
      b2.d_2.a(context, Context.class);
      return new RuntimeComponent(context);
    }
  }
}
