/*
 * A marker interface with no members, which PresentationModule extends.
 */
package tools.mitra.mobile.sdk.di

interface MitraModule
