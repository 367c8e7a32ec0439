/*
 * Signs in by handing the user name and password to the auth repository, returning nothing.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.repository.AuthRepository

class LoginUseCase(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(userName: String, password: String) {
        return authRepository.login(userName, password)
    }
}
