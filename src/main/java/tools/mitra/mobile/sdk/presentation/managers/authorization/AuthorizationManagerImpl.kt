/*
 * Runs the login and logout use cases in an IO coroutine scope, so callers return at once.
 * Failures are only logged. Only a login that completes normally updates InitializationLock.
 */
package tools.mitra.mobile.sdk.presentation.managers.authorization

import android.util.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tools.mitra.mobile.sdk.domain.usecase.LoginUseCase
import tools.mitra.mobile.sdk.domain.usecase.LogoutUseCase
import tools.mitra.mobile.sdk.util.InitializationLock

class AuthorizationManagerImpl(
    private val loginUseCase: LoginUseCase,
    private val logoutUseCase: LogoutUseCase
) : AuthorizationManager {

    companion object {

        private const val LOG_TAG = "AUTHORIZATION_MANAGER"
    }

    /**
     * Uncaught exceptions from launched jobs reach this handler. It logs an empty string when the
     * exception has no message.
     */
    private val scope = CoroutineScope(
        Dispatchers.IO +
                CoroutineExceptionHandler { _, exception -> Log.e(LOG_TAG, exception.message ?: "") }
    )

    override fun login(userName: String, password: String) {
        scope.launch {
            loginUseCase(userName, password)
        }.invokeOnCompletion {
            // it is null only when the job ended normally. A login that throws or is cancelled
            // leaves the lock unchanged.
            if (it == null) {
                InitializationLock.complete(InitializationLock.State.UNAUTHORIZED)
            }
        }
    }

    override fun logout() {
        scope.launch {
            logoutUseCase()
        }
    }
}
