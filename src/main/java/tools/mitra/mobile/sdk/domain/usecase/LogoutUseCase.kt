/*
 * Signs out through the auth repository; it takes no arguments and returns nothing.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.repository.AuthRepository

class LogoutUseCase(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke() {
        return authRepository.logout()
    }
}
