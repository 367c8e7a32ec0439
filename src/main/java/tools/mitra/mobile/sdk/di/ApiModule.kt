package tools.mitra.mobile.sdk.di

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import tools.mitra.mobile.sdk.data.network.api.AuthApiService
import tools.mitra.mobile.sdk.data.network.api.DeviceApiService
import tools.mitra.mobile.sdk.data.network.api.MeasurementApi
import tools.mitra.mobile.sdk.data.network.api.authentificator.TokenAuthenticator
import tools.mitra.mobile.sdk.data.network.api.interceptor.BaseUrlInterceptor
import tools.mitra.mobile.sdk.data.network.api.interceptor.HeaderInterceptor
import tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs.EncryptedSharedPreferencesManager
import tools.mitra.mobile.sdk.data.storage.runtime.SessionStorage

/**
 * Network dependencies. The auth service and client also exist without the token authenticator, so
 * a token refresh never runs through the authenticator that started it.
 */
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
