/*
 * Merges six module interfaces into one object whose members are forwarded to the instances passed
 * in, so AppModule shares rather than copies whatever those modules have already built.
 */
package tools.mitra.mobile.sdk.di

internal interface AppModule : ApiModule,
    AppContextModule,
    DataModule,
    PresentationModule,
    DomainModule,
    BluetoothModule

internal fun AppModule(
    appContextModule: AppContextModule,
    domainModule: DomainModule,
    dataModule: DataModule,
    presentationModule: PresentationModule,
    apiModule: ApiModule,
    bluetoothModule: BluetoothModule,
): AppModule = object :
    AppModule,
    AppContextModule by appContextModule,
    DomainModule by domainModule,
    DataModule by dataModule,
    PresentationModule by presentationModule,
    ApiModule by apiModule,
    BluetoothModule by bluetoothModule {
}
