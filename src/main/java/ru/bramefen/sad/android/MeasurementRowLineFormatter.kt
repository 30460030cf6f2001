/*
 * Joins gardenDecimal of the value with gardenDate of measuredOn; an unparsable date appears
 * verbatim.
 */
package ru.bramefen.sad.android

import ru.bramefen.sad.core.projection.MeasurementRow

/** Строка замера в списке: «35 (05.03.2025)». */
object MeasurementRowLineFormatter : (MeasurementRow) -> CharSequence {
    override fun invoke(row: MeasurementRow): CharSequence = "${gardenDecimal(row.value)} (${gardenDate(row.measuredOn)})"
}
