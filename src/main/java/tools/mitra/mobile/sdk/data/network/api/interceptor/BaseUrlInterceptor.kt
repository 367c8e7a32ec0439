package tools.mitra.mobile.sdk.data.network.api.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import tools.mitra.mobile.sdk.data.storage.runtime.SessionStorage

/**
 * Sends every request to the origin held in sessionStorage.baseUrl in place of the placeholder that
 * Retrofit is built with; path and query stay as Retrofit made them. A base URL given without a
 * scheme gets https.
 */
internal class BaseUrlInterceptor(
    private val sessionStorage: SessionStorage,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val baseUrl = sessionStorage.baseUrl
        val origin = (if (baseUrl.contains("://")) baseUrl else "https://$baseUrl").toHttpUrl()
        val url = chain.request().url.newBuilder()
            .scheme(origin.scheme)
            .host(origin.host)
            .port(origin.port)
            .build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
