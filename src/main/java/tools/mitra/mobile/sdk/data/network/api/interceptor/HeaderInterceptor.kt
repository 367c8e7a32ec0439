package tools.mitra.mobile.sdk.data.network.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs.EncryptedSharedPreferencesManager

/**
 * Adds the stored access token as a bearer token, the same header that TokenAuthenticator writes
 * when it retries a request.
 */
internal class HeaderInterceptor(
    private val eSharedPrefsManager: EncryptedSharedPreferencesManager,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(AUTH_HEADER_TITLE, AUTH_HEADER_TEXT + eSharedPrefsManager.readAuthAccessToken())
                .build()
        )

    companion object {
        private const val AUTH_HEADER_TITLE = "Authorization"
        private const val AUTH_HEADER_TEXT = "Bearer "
    }
}
