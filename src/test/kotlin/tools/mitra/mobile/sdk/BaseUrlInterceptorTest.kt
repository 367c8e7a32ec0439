/*
 * Checks that BaseUrlInterceptor replaces only the scheme, host and port of a request made against
 * localhost and keeps its path and query. sentUrl runs the interceptor in an OkHttp client whose
 * next interceptor records the rewritten URL and answers with an empty 200, so no request leaves
 * the process.
 */
package tools.mitra.mobile.sdk

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import tools.mitra.mobile.sdk.data.network.api.interceptor.BaseUrlInterceptor
import tools.mitra.mobile.sdk.data.storage.runtime.SessionStorageImpl

class BaseUrlInterceptorTest {

    private fun sentUrl(baseUrl: String): String {
        var sent = ""
        val client = OkHttpClient.Builder()
            .addInterceptor(BaseUrlInterceptor(SessionStorageImpl().apply { this.baseUrl = baseUrl }))
            .addInterceptor { chain ->
                sent = chain.request().url.toString()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body("".toResponseBody()).build()
            }
            .build()
        client.newCall(Request.Builder().url("https://localhost/api/device/models?sdkCompatible=true").build()).execute()
        return sent
    }

    @Test
    fun aBaseUrlWithoutSchemeGetsHttps() {
        // With no scheme, https is added, and its default port 443 is left out of the printed URL.
        assertEquals("https://test.devserver.example/api/device/models?sdkCompatible=true", sentUrl("test.devserver.example"))
    }

    @Test
    fun aGivenSchemeAndPortAreKept() {
        assertEquals("http://127.0.0.1:8080/api/device/models?sdkCompatible=true", sentUrl("http://127.0.0.1:8080"))
    }
}
