/*
 * Blocks callers until earlier initialization stages finish, keeping one one-shot deferred per
 * stage in a singleton map that complete opens, reset closes again, and await waits on.
 */
package tools.mitra.mobile.sdk.util

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

object InitializationLock {

    enum class State { UNAUTHORIZED, AUTHORIZED, DEVICE_SYNCED }

    private const val LOG_TAG = "INIT_LOCK"

    private val map = mutableMapOf(
        State.UNAUTHORIZED to CompletableDeferred<Unit>(Job()),
        State.AUTHORIZED to CompletableDeferred<Unit>(Job()),
        State.DEVICE_SYNCED to CompletableDeferred<Unit>(Job()),
    )

    internal fun complete(state: State) {
        // Completing an already completed stage does nothing.
        map[state]?.complete(Unit)
        Log.d(LOG_TAG, "State $state completed")
    }

    internal fun reset(state: State) {
        // Later awaits block again until the next complete.
        map[state] = CompletableDeferred()
        Log.d(LOG_TAG, "State $state reseted")
    }

    // Blocks until every state ordered before the given one has been completed
    internal fun await(state: State) {
        runBlocking {
            State.values()
                .filter { state > it }
                .sortedBy { it.ordinal }
                .mapNotNull { map.get(it) }
                .forEach {
                    it.await()
                }
        }
    }
}
