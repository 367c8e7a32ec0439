/*
 * Holds the Room database migrations; it declares no members.
 */
package tools.mitra.mobile.sdk.data.storage.room

object Migrations
