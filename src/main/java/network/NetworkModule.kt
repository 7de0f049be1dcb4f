/*
 * Builds the HTTP stack for one NetworkConfig. createClient makes a plain OkHttp client,
 * configureClient may add request logging to it, and createRetrofit binds the result to the
 * config's base URL, converter and call adapter, so configure the client before handing it on.
 */
package network

import app.util2.DebugLog
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object NetworkModule {

    fun createClient(): OkHttpClient = OkHttpClient()

    /**
     * With logging enabled, each request's URL is logged before it is sent.
     */
    fun configureClient(client: OkHttpClient, config: NetworkConfig): OkHttpClient {
        if (!config.isLoggingEnabled) return client
        // newBuilder derives a new client that shares the original's connection pool and
        // dispatcher; the client passed in is left unchanged.
        return client.newBuilder()
                .addInterceptor { chain ->
                    DebugLog.logInfo("NetworkModule", "request: ${chain.request().url()}")
                    chain.proceed(chain.request())
                }
                .build()
    }

    fun createRetrofit(config: NetworkConfig, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(client)
            .addConverterFactory(config.createConverterFactory())
            .addCallAdapterFactory(config.createCallAdapterFactory())
            .build()
}
