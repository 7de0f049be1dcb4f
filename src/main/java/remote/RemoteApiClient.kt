package remote

import app.util2.PreferencesUtil
import com.caltavia.net_empregos.data.backend.model.Alertas
import com.caltavia.net_empregos.data.backend.model.EmailContact
import com.caltavia.net_empregos.data.backend.model.FormacaoItem
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The one client of the app's JSON backend. Its base URL is the "prefBackendUrl" setting, else the
 * real backend; it is read once, when the client is first used.
 */
object RemoteApiClient {
    @JvmField
    val service: RemoteApiService = Retrofit.Builder()
        .baseUrl(PreferencesUtil.getStringPreference("prefBackendUrl", "https://alerts-backend.example/nea_backend/"))
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(RemoteApiService::class.java)
}

interface RemoteApiService {
    /**
     * Offers added after the given time, in epoch seconds.
     */
    @GET("get_alertas.php")
    fun getAlertas(@Query("last_request_time") sinceSeconds: String): Single<Alertas>

    @GET("get_email_contact.php")
    fun getEmailContact(@Query("ref") ref: String): Maybe<EmailContact>

    /**
     * The reply has no body the app reads, so the Maybe completes empty.
     */
    @FormUrlEncoded
    @POST("post_email_contact.php")
    fun postEmailContact(@Field("ref") ref: String, @Field("contacto") contacto: String, @Field("empresa") empresa: String): Maybe<Void>

    /**
     * mes holds the months as "M-YYYY" joined by "_".
     */
    @GET("get_formacao.php")
    fun getFormacao(@Query("chave") chave: String, @Query("zona") zona: String, @Query("mes") mes: String): Single<FormacaoItem>
}
