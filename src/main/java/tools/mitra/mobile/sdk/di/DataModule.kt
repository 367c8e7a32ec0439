/*
 * Assembles the SDK's storage and repository layer. The factory takes the context, API and
 * Bluetooth modules and delegates their interfaces, so their members can be used here as if they
 * were its own. Most dependencies are built lazily, once. Repositories draw on shared parts, so
 * reading measurementRepository first also creates measurementDao and the database behind it. Two
 * members are plain getters instead, which build a new object on every read.
 */
package tools.mitra.mobile.sdk.di

import androidx.room.Room
import tools.mitra.mobile.sdk.data.datetime.DateTimeManager
import tools.mitra.mobile.sdk.data.datetime.DateTimeManagerImpl
import tools.mitra.mobile.sdk.data.repository.AuthRepositoryImpl
import tools.mitra.mobile.sdk.data.repository.BluetoothRepositoryImpl
import tools.mitra.mobile.sdk.data.repository.DeviceRepositoryImpl
import tools.mitra.mobile.sdk.data.repository.InitializationRepositoryImpl
import tools.mitra.mobile.sdk.data.repository.LicenseRepositoryImpl
import tools.mitra.mobile.sdk.data.repository.MeasurementRepositoryImpl
import tools.mitra.mobile.sdk.data.storage.datastore.DataStoreManagerImpl
import tools.mitra.mobile.sdk.data.storage.room.MitraSdkDatabase
import tools.mitra.mobile.sdk.data.storage.room.donation.MeasurementDao
import tools.mitra.mobile.sdk.domain.repository.AuthRepository
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository
import tools.mitra.mobile.sdk.domain.repository.InitializationRepository
import tools.mitra.mobile.sdk.domain.repository.LicenseRepository
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository
import tools.mitra.mobile.sdk.util.Constants

interface DataModule : MitraModule {
    val dataStore: DataStoreManagerImpl
    val database: MitraSdkDatabase
    val measurementDao: MeasurementDao

    val authRepository: AuthRepository
    val initializationRepository: InitializationRepository
    val deviceRepository: DeviceRepository
    val licenseRepository: LicenseRepository
    val bluetoothRepository: BluetoothRepository
    val measurementRepository: MeasurementRepository

    val dateTimeManager: DateTimeManager
}

/**
 * Internal, so only code in the same Kotlin module can build this graph; each argument must
 * already exist, because delegation forwards calls to it.
 */
internal fun DataModule(
    appContextModule: AppContextModule,
    apiModule: ApiModule,
    bluetoothModule: BluetoothModule
): DataModule = object : DataModule,
    AppContextModule by appContextModule,
    ApiModule by apiModule,
    BluetoothModule by bluetoothModule {

    override val dataStore by lazy {
        DataStoreManagerImpl(context = appContext)
    }

    // Built once and shared. fallbackToDestructiveMigration makes Room drop and recreate the
    // tables when a schema change has no migration path, so stored rows are lost instead of the
    // build failing.
    override val database by lazy {
        Room.databaseBuilder(
            appContext,
            MitraSdkDatabase::class.java,
            Constants.DATABASE_NAME,
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    override val measurementDao: MeasurementDao by lazy {
        database.measurementDao()
    }

    // eSharedPrefsManager is not declared here; it comes from one of the delegated modules.
    override val authRepository: AuthRepository by lazy {
        AuthRepositoryImpl(
            authApiService,
            eSharedPrefsManager
        )
    }

    // Calls deviceDao() on the shared database, so this repository and measurementDao use one Room
    // instance.
    override val deviceRepository: DeviceRepository by lazy {
        DeviceRepositoryImpl(
            api = deviceApiService,
            deviceDao = database.deviceDao()
        )
    }

    override val licenseRepository: LicenseRepository by lazy {
        LicenseRepositoryImpl(api = deviceApiService)
    }

    override val bluetoothRepository: BluetoothRepository by lazy {
        BluetoothRepositoryImpl(
            context = appContext,
            bluetoothAdapter = bluetoothAdapter,
            bluetoothDataSource = bluetoothDataSource
        )
    }

    override val measurementRepository: MeasurementRepository by lazy {
        MeasurementRepositoryImpl(
            context = appContext,
            api = measurementApiService,
            dateTimeManager = dateTimeManager,
            measurementDao = measurementDao,
        )
    }

    // A new instance is created on every access
    override val initializationRepository: InitializationRepository
        get() = InitializationRepositoryImpl(sessionStorage)

    // Like initializationRepository, this returns a new instance on each read, so
    // measurementRepository keeps the instance it received when it was created.
    override val dateTimeManager: DateTimeManager
        get() = DateTimeManagerImpl()
}
