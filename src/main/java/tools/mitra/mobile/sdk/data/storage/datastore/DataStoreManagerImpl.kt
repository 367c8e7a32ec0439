/*
 * Implements the DataStore manager with a preferences DataStore kept under a constant file name.
 */
package tools.mitra.mobile.sdk.data.storage.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import tools.mitra.mobile.sdk.util.Constants

class DataStoreManagerImpl(
    private val context: Context
) : DataStoreManager {

    /**
     * Only one active DataStore may use this file name within a process.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = Constants.PREFERENCES_DATA_STORE_NAME)
}
