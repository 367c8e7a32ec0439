/*
 * Describes each unit with an id, dimension, title, abbreviation, UCUM code and OKEI code, all
 * held as strings.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

enum class MeasureUnit (
    val measureUnitId: String,
    val measureUnitDimension: String,
    val measureUnitTitle: String,
    val measureUnitAbbreviation: String,
    val codeUcum: String,
    val codeOkei: String

    ){
    PRESSURE("50", "Давление", "Миллиметр ртутного столба", "мм.рт.ст.", "mm[Hg]", "338"),
    TEMPERATURE("515", "Температура", "Градус Цельсия", "°C", "Cel", "280"),
    MOLAR_CONCENTRATION("195", "Молярная концентрация", "Миллимоль в литре", "ммоль/л", "mmol/l","9991"),
    /**
     * PULSE is the only unit with an empty OKEI code.
     */
    PULSE("337", "Пульс", "Ударов в минуту", "1/мин", "1/min", "")
}
