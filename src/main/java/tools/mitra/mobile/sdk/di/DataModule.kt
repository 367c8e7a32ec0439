package tools.mitra.mobile.sdk.di

import tools.mitra.mobile.sdk.data.datetime.DateTimeManager
import tools.mitra.mobile.sdk.data.storage.datastore.DataStoreManagerImpl
import tools.mitra.mobile.sdk.data.storage.room.MitraSdkDatabase
import tools.mitra.mobile.sdk.data.storage.room.donation.MeasurementDao
import tools.mitra.mobile.sdk.domain.repository.AuthRepository
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository
import tools.mitra.mobile.sdk.domain.repository.InitializationRepository
import tools.mitra.mobile.sdk.domain.repository.LicenseRepository
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

/**
 * These members reach AppModule through delegation, so their names must not clash with members of
 * the other modules.
 */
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
