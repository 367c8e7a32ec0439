package tools.mitra.mobile.sdk.di

/**
 * An implementing object supplies each member once, even where these interfaces share MitraModule.
 */
internal interface AppModule : ApiModule,
    AppContextModule,
    DataModule,
    PresentationModule,
    DomainModule,
    BluetoothModule
