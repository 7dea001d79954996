/*
 * Provides the network and storage objects for Hilt's app-wide component. One OkHttpClient
 * carrying the ServerAddressInterceptor feeds one Retrofit, and the three API interfaces are
 * created from that Retrofit. Every API call therefore passes through the interceptor before any
 * connection is made. The Room database and the two repositories are singletons, and the
 * repositories receive the APIs and the database's dataStore.
 */
package network

import android.content.Context
import androidx.room.Room
import app.galberio.DalriRoRepository
import app.galberio.GalbeRioRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create
import storage.DataStore
import storage.TemplateDatabase

/**
 * The API clients and repositories. Every API method names its server with [Server]; the
 * [ServerAddressInterceptor] puts in that server's address from the settings at call time, so
 * the base URL below only carries the paths and is never called as it stands.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiModule {
    /**
     * Retrofit needs a base URL that ends in "/", so that a method path such as "templates"
     * resolves to "/templates" here.
     */
    private const val PATH_BASE = "http://localhost/"

    /**
     * Each of the connect, read and write steps fails with a timeout after 60 seconds without
     * progress.
     */
    @Provides
    @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ServerAddressInterceptor())
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    @Provides
    @Singleton
    fun retrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(PATH_BASE)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * This is not scoped, so each injection gets a fresh proxy made from the one shared Retrofit.
     */
    @Provides
    fun galbeRioApi(retrofit: Retrofit): GalbeRioApi = retrofit.create()

    @Provides
    fun mainApi(retrofit: Retrofit): MainApi = retrofit.create()

    @Provides
    fun secondaryApi(retrofit: Retrofit): SecondaryApi = retrofit.create()

    @Provides
    @Singleton
    fun templateDatabase(@ApplicationContext context: Context): TemplateDatabase =
        Room.databaseBuilder(context, "template_db") { TemplateDatabase() }.build()

    @Provides
    fun dataStore(database: TemplateDatabase): DataStore = database.dataStore

    @Provides
    @Singleton
    fun galbeRioRepository(api: MainApi, secondApi: SecondaryApi, galbeRioApi: GalbeRioApi, dataStore: DataStore) =
        GalbeRioRepository(api, secondApi, galbeRioApi, dataStore)

    @Provides
    @Singleton
    fun dalriRoRepository(secondApi: SecondaryApi) = DalriRoRepository(secondApi)
}
