/*
 * Retrofit endpoints for login, logout and token refresh; login and refresh both post form fields
 * and return the same token response type.
 */
package tools.mitra.mobile.sdk.data.network.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import tools.mitra.mobile.sdk.data.network.model.auth.response.LoginResponseDto

internal interface AuthApiService {
    @FormUrlEncoded
    @POST("api/auth/login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String
    ): LoginResponseDto

    /**
     * Sends no body and reads no response content.
     */
    @POST("api/auth/logout")
    suspend fun logout()

    @FormUrlEncoded
    @POST("api/auth/refresh")
    suspend fun refresh(
        @Field("refreshToken") refreshToken: String,
    ): LoginResponseDto
}
