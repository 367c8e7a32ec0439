/*
 * Marker interface with no members for the DataStore-backed manager.
 */
package tools.mitra.mobile.sdk.data.storage.datastore

interface DataStoreManager
