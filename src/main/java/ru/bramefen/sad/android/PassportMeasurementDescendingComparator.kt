/*
 * Sorts measurement rows descending by measuredOn; b precedes a in compareValuesBy, which reverses
 * the natural order.
 */
package ru.bramefen.sad.android

import ru.bramefen.sad.core.projection.MeasurementRow

internal class PassportMeasurementDescendingComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValuesBy(b, a, { (it as MeasurementRow).measuredOn })
}
