/*
 * Converts data between three shapes: network DTOs, Room entities and domain models. It also
 * builds a few request DTOs from plain values. Device data goes from DeviceSdkDto and
 * DeviceModelDto either straight to domain types or into DeviceEntity and DeviceModelEntity, and
 * stored rows are later rebuilt into a DeviceSdk together with their model. Measurements go from
 * the domain into either the stored or the unsent entity, come back from stored entities into the
 * domain, and leave as MeasurementDto through a date formatter the caller supplies. Every function
 * here is a top-level or extension function that keeps no state between calls.
 */
package tools.mitra.mobile.sdk.data.network.mapping

import tools.mitra.mobile.sdk.CharacteristicDetails
import tools.mitra.mobile.sdk.data.network.model.auth.request.LoginRequestDto
import tools.mitra.mobile.sdk.data.network.model.auth.request.RefreshTokenRequestDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceLicenseDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceModelDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceSdkDto
import tools.mitra.mobile.sdk.data.network.model.device.GattCharacteristicDto
import tools.mitra.mobile.sdk.data.network.model.device.request.RegisterDeviceSdkRequestDto
import tools.mitra.mobile.sdk.data.network.model.measurement.MeasurementDto
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceEntity
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceModelEntity
import tools.mitra.mobile.sdk.data.storage.room.donation.entities.MeasurementEntity
import tools.mitra.mobile.sdk.data.storage.room.donation.entities.UnsentMeasurementEntity
import tools.mitra.mobile.sdk.domain.model.device.DeviceLicense
import tools.mitra.mobile.sdk.domain.model.device.DeviceModel
import tools.mitra.mobile.sdk.domain.model.device.DeviceModelType
import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.model.device.RegisterDeviceSdkRequest
import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import java.util.UUID

fun DeviceSdkDto.toDeviceSdk(): DeviceSdk {
    return DeviceSdk(
        deviceId = deviceId,
        name = name.orEmpty(),
        description = description.orEmpty(),
        comment = comment.orEmpty(),
        macAddress = macAddress.orEmpty(),
        firmware = firmware.orEmpty(),
        deviceModel = deviceModel.toDomain(),
    )
}

/**
 * The raw uuid string is wrapped in CharacteristicUuid, and name is passed through unchanged.
 */
fun GattCharacteristicDto.toCharacteristicDetails(): CharacteristicDetails {
    return CharacteristicDetails(
        name = name,
        uuid = CharacteristicUuid(uuid),
    )
}

fun List<GattCharacteristicDto>.toCharacteristicsDetailsList(): List<CharacteristicDetails> {
    return map { it.toCharacteristicDetails() }
}

/**
 * The MAC address and model id come from the parameters, not from the DTO, so the DTO's own
 * macAddress and deviceModel do not reach the entity. The entity refers to its model only through
 * modelId.
 */
fun DeviceSdkDto.toEntity(deviceMacAddress: String, modelId: String): DeviceEntity {
    return DeviceEntity(
        id = deviceId,
        name = name.orEmpty(),
        description = description.orEmpty(),
        comment = comment.orEmpty(),
        macAddress = deviceMacAddress,
        firmware = firmware.orEmpty(),
        modelId = modelId,
    )
}

/**
 * The caller must pass the model row that belongs to this device, because nothing here checks that
 * the model ids match. The model is built the same way as in DeviceModelEntity.toDeviceModel, with
 * the flat type columns folded back into one DeviceModelType.
 */
fun DeviceEntity.toDeviceSdk(deviceModelEntity: DeviceModelEntity): DeviceSdk =
    DeviceSdk(
        deviceId = id,
        name = name,
        description = description,
        comment = comment,
        macAddress = macAddress,
        firmware = firmware,
        deviceModel = DeviceModel(
            modelId = deviceModelEntity.modelId,
            name = deviceModelEntity.name,
            description = deviceModelEntity.description,
            bluetoothName = deviceModelEntity.bluetoothName,
            comment = deviceModelEntity.comment,
            manufacturer = deviceModelEntity.manufacturer,
            type = DeviceModelType(
                code = deviceModelEntity.typeCode,
                name = deviceModelEntity.typeName,
                description = deviceModelEntity.typeDescription,
            ),
            isSdkCompatible = deviceModelEntity.isSdkCompatible,
            characteristicDetails = deviceModelEntity.characteristicDetails.toCharacteristicsDetailsList(),
        ),
    )

/**
 * The stored typeCode, typeName and typeDescription columns are regrouped into one
 * DeviceModelType. The stored characteristic list holds GattCharacteristicDto items, which are
 * turned into CharacteristicDetails on every read.
 */
fun DeviceModelEntity.toDeviceModel(): DeviceModel {
    return DeviceModel(
        modelId = modelId,
        name = name,
        description = description,
        bluetoothName = bluetoothName,
        comment = comment,
        manufacturer = manufacturer,
        type = DeviceModelType(
            code = typeCode,
            name = typeName,
            description = typeDescription,
        ),
        isSdkCompatible = isSdkCompatible,
        characteristicDetails = characteristicDetails.toCharacteristicsDetailsList(),
    )
}

fun List<DeviceModelEntity>.toDomain(): List<DeviceModel> {
    return map { it.toDeviceModel() }
}

/**
 * Throws NullPointerException when modelId is null, so a model without an id never reaches the
 * domain. Other null strings become empty, a null isSdkCompatible becomes false, and
 * characteristicDetails always starts empty.
 */
fun DeviceModelDto.toDomain(): DeviceModel {
    return DeviceModel(
        modelId = modelId!!,
        name = name.orEmpty(),
        description = description.orEmpty(),
        bluetoothName = bluetoothName.orEmpty(),
        comment = comment.orEmpty(),
        manufacturer = manufacturer.orEmpty(),
        type = DeviceModelType(
            code = type?.code.orEmpty(),
            name = type?.name.orEmpty(),
            description = type?.description.orEmpty(),
        ),
        isSdkCompatible = isSdkCompatible ?: false,
        characteristicDetails = listOf(),
    )
}

fun List<DeviceModelDto>.toEntities(): List<DeviceModelEntity> {
    return map {
        DeviceModelEntity(
            modelId = it.modelId!!,
            name = it.name.orEmpty(),
            description = it.description.orEmpty(),
            bluetoothName = it.bluetoothName.orEmpty(),
            comment = it.comment.orEmpty(),
            manufacturer = it.manufacturer.orEmpty(),
            typeCode = it.type?.code.orEmpty(),
            typeName = it.type?.name.orEmpty(),
            typeDescription = it.type?.description.orEmpty(),
            isSdkCompatible = it.isSdkCompatible ?: false,
            characteristicDetails = listOf(),
        )
    }
}

fun Measurement.mapToEntity(deviceId: String): MeasurementEntity {
    return MeasurementEntity(
        id = this.id.toString(),
        timestamp = this.timeStamp,
        deviceId = deviceId,
        value = this.valueString,
        measureType = this.measureType,
    )
}

/**
 * The arguments are passed by position, so userName and password must stay in the order that
 * LoginRequestDto declares them.
 */
fun toLoginRequestDto(userName: String, password: String): LoginRequestDto {
    return LoginRequestDto(
        userName,
        password,
    )
}

/**
 * The receiver string itself becomes the refresh token.
 */
fun String.toRefreshTokenRequestDto(): RefreshTokenRequestDto {
    return RefreshTokenRequestDto(
        refreshToken = this,
    )
}

/**
 * Each element goes through Measurement.toMeasurementDto, and the output keeps the input order.
 */
fun List<Measurement>.toMeasurementDto(deviceId: String, mapDate: (Long) -> String): List<MeasurementDto> =
    map { it.toMeasurementDto(deviceId, mapDate) }

fun List<MeasurementEntity>.toMeasurementList(): List<Measurement> {
    return map { it.toDomain() }
}

fun RegisterDeviceSdkRequest.toRegisterDeviceSdkRequestDto(): RegisterDeviceSdkRequestDto {
    return RegisterDeviceSdkRequestDto(
        name = name,
        description = description,
        macAddress = macAddress,
        modelId = modelId,
        firmware = firmware,
    )
}

/**
 * Copies the same fields as mapToEntity, but the result is an UnsentMeasurementEntity instead of a
 * MeasurementEntity.
 */
fun Measurement.mapToUnsentEntity(deviceId: String): UnsentMeasurementEntity {
    return UnsentMeasurementEntity(
        id = this.id.toString(),
        timestamp = this.timeStamp,
        deviceId = deviceId,
        value = this.valueString,
        measureType = this.measureType,
    )
}

/**
 * UUID.fromString throws IllegalArgumentException if the stored id is not a valid UUID string. Ids
 * written by mapToEntity or toMeasurementEntity come from UUID.toString, so they always parse. The
 * entity's value column becomes valueString.
 */
fun MeasurementEntity.toDomain(): Measurement {
    return Measurement(
        id = UUID.fromString(this.id),
        timeStamp = this.timestamp,
        measureType = this.measureType,
        valueString = this.value,
    )
}

fun List<Measurement>.mapToEntities(deviceId: String): List<MeasurementEntity> {
    return map { it.mapToEntity(deviceId) }
}

fun List<Measurement>.mapToUnsentEntities(deviceId: String): List<UnsentMeasurementEntity> {
    return map { it.mapToUnsentEntity(deviceId) }
}

/**
 * Only the timestamp is read from the row, and the caller's mapDate turns that Long into the DTO's
 * first argument. The other two arguments are the same fixed values that
 * Measurement.toMeasurementDto uses.
 */
fun UnsentMeasurementEntity.mapToDto(mapDate: (Long) -> String): MeasurementDto =
    MeasurementDto(
        mapDate(this.timestamp),
        "",
        1,
    )

/**
 * Copies every field one to one with no defaults or null handling, so the field types of
 * DeviceLicenseDto and DeviceLicense must match for this to compile.
 */
fun DeviceLicenseDto.toDomain(): DeviceLicense {
    return DeviceLicense(
        licenseId = licenseId,
        clientId = clientId,
        systemId = systemId,
        deviceUuid = deviceUuid,
        deviceName = deviceName,
        state = state,
        isPermanent = isPermanent,
        issuedAt = issuedAt,
        startedAt = startedAt,
        expiresAt = expiresAt,
        validity = validity,
        comment = comment,
        isValid = isValid,
    )
}

/**
 * Builds the same entity, field for field, as mapToEntity.
 */
fun Measurement.toMeasurementEntity(deviceId: String): MeasurementEntity {
    return MeasurementEntity(
        id = this.id.toString(),
        timestamp = this.timeStamp,
        deviceId = deviceId,
        value = this.valueString,
        measureType = this.measureType,
    )
}

/**
 * Despite the singular name, this maps a whole list, giving one entity per measurement, each
 * tagged with the same deviceId.
 */
fun List<Measurement>.toMeasurementEntity(deviceId: String): List<MeasurementEntity> {
    return map { it.toMeasurementEntity(deviceId) }
}

/**
 * Only timeStamp is read from the measurement, formatted by mapDate. The result therefore depends
 * only on the timestamp and the formatter, not on the value or the measureType.
 */
fun Measurement.toMeasurementDto(deviceId: String, mapDate: (Long) -> String): MeasurementDto =
    MeasurementDto(
        mapDate(this.timeStamp),
        "",
        1,
    )
