/*
 * Lists the measurement kinds, each with a numeric id, a Russian title, an anatomic location and
 * the unit it is measured in. The defaults exist for UNKNOWN.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

enum class MeasureType (
    val id: Int = 0,
    val title: String = "",
    val anatomicLocalization: String = "",
    val measureUnit: MeasureUnit? = null
) {
    BODY_TEMPERATURE(
        1,
        "Температура тела",
        "Артерии большого круга кровообращения",
        MeasureUnit.TEMPERATURE
    ),
    BLOOD_PRESSURE_DIASTOLIC(
        2,
        "Артериальное давление диастолическое",
        "Артерии большого круга кровообращения",
        MeasureUnit.PRESSURE
    ),
    BLOOD_PRESSURE_SYSSTOLIC(
        3,
        "Артериальное давление систолическое",
        "Артерии большого круга кровообращения",
        MeasureUnit.PRESSURE
    ),
    /**
     * Ids do not follow declaration order: BLOOD_GLUCOSE is 58 while PULSE_RATE is 5.
     */
    BLOOD_GLUCOSE(
        58,
        "Уровень глюкозы в крови натощак",
        "Кровь",
        MeasureUnit.MOLAR_CONCENTRATION
    ),
    PULSE_RATE(
        5,
        "Частота сердечного ритма",
        "Пульс",
        MeasureUnit.PULSE
    ),
    /**
     * UNKNOWN takes every default: id 0, an empty title and location, and a null unit, so callers
     * must handle a missing unit.
     */
    UNKNOWN
}
