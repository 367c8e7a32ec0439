/*
 * Builds the SDK's network and storage objects lazily, each created on first access and then
 * reused. The auth, device and measurement Retrofit services run on one of two OkHttp clients,
 * which share a base-URL interceptor backed by session storage and a logging interceptor. The main
 * client also adds a header interceptor and a token authenticator. The second client omits both,
 * and the authenticator's own auth service runs on it, so building the main client never loops
 * back into itself.
 */
package tools.mitra.mobile.sdk.di

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import tools.mitra.mobile.sdk.data.network.api.AuthApiService
import tools.mitra.mobile.sdk.data.network.api.DeviceApiService
import tools.mitra.mobile.sdk.data.network.api.MeasurementApi
import tools.mitra.mobile.sdk.data.network.api.authentificator.TokenAuthenticator
import tools.mitra.mobile.sdk.data.network.api.interceptor.BaseUrlInterceptor
import tools.mitra.mobile.sdk.data.network.api.interceptor.HeaderInterceptor
import tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs.EncryptedSharedPreferencesManager
import tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs.EncryptedSharedPreferencesManagerImpl
import tools.mitra.mobile.sdk.data.storage.runtime.SessionStorage
import tools.mitra.mobile.sdk.data.storage.runtime.SessionStorageImpl

internal interface ApiModule : MitraModule {
    val authApiService: AuthApiService
    val authApiServiceWithoutTokenAuthenticator: AuthApiService

    val deviceApiService: DeviceApiService

    val measurementApiService: MeasurementApi

    val okHttpClient: OkHttpClient
    val okHttpClientWithoutTokenAuthenticator: OkHttpClient

    val headerInterceptor: HeaderInterceptor
    val loggingInterceptor: HttpLoggingInterceptor
    val tokenAuthenticator: TokenAuthenticator
    val eSharedPrefsManager: EncryptedSharedPreferencesManager
    val baseUrlInterceptor: BaseUrlInterceptor

    val sessionStorage: SessionStorage
}

/**
 * Each call returns a new object, so two calls give two separate graphs with their own clients,
 * preferences and session storage.
 */
internal fun ApiModule(
    appContextModule: AppContextModule,
): ApiModule = object : ApiModule, AppContextModule by appContextModule {

    override val authApiService: AuthApiService by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://localhost/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(AuthApiService::class.java)
    }

    // Feeds tokenAuthenticator; it sits on the client without the authenticator, so the lazy chain
    // from okHttpClient through tokenAuthenticator to this service ends instead of cycling.
    override val authApiServiceWithoutTokenAuthenticator: AuthApiService by lazy {
        Retrofit.Builder()
            .baseUrl("https://localhost/")
            .client(okHttpClientWithoutTokenAuthenticator)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(AuthApiService::class.java)
    }

    override val deviceApiService: DeviceApiService by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://localhost/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(DeviceApiService::class.java)
    }

    override val measurementApiService: MeasurementApi by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://localhost/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(MeasurementApi::class.java)
    }

    // On a 401 response OkHttp asks tokenAuthenticator for a retried request; application
    // interceptors run in the order added, so baseUrlInterceptor runs before headerInterceptor,
    // while the network interceptor sees the request as sent.
    override val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .authenticator(tokenAuthenticator)
            .addInterceptor(baseUrlInterceptor)
            .addInterceptor(headerInterceptor)
            .addNetworkInterceptor(loggingInterceptor)
            .build()
    }

    // Lacks headerInterceptor, so requests made with it carry none of the headers that interceptor
    // adds from the encrypted preferences.
    override val okHttpClientWithoutTokenAuthenticator: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addNetworkInterceptor(loggingInterceptor)
            .addInterceptor(baseUrlInterceptor)
            .build()
    }

    override val headerInterceptor: HeaderInterceptor by lazy {
        HeaderInterceptor(eSharedPrefsManager)
    }

    // Level NONE makes this interceptor pass traffic through without logging; raising it affects
    // both clients, since both add this instance.
    override val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    override val tokenAuthenticator: TokenAuthenticator by lazy {
        TokenAuthenticator(authApiServiceWithoutTokenAuthenticator, eSharedPrefsManager)
    }

    // Opens an encrypted preferences file under an AES-256-GCM master key; keys use deterministic
    // AES-256-SIV so lookups still work, values use AES-256-GCM, and HeaderInterceptor and
    // TokenAuthenticator share this one instance.
    override val eSharedPrefsManager: EncryptedSharedPreferencesManager by lazy {
        val masterKey = MasterKey.Builder(appContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferencesManagerImpl(
            EncryptedSharedPreferences.create(
                appContext,
                "secret_shared_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            ) as EncryptedSharedPreferences
        )
    }

    override val baseUrlInterceptor: BaseUrlInterceptor by lazy {
        BaseUrlInterceptor(sessionStorage)
    }

    // Created once and handed to baseUrlInterceptor, so both clients use the same session storage.
    override val sessionStorage: SessionStorage by lazy {
        SessionStorageImpl()
    }
}
