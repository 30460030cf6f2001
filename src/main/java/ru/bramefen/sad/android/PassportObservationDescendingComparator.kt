/*
 * Sorts observation rows descending by observedOn; b precedes a in compareValuesBy, which reverses
 * the natural order.
 */
package ru.bramefen.sad.android

import ru.bramefen.sad.core.projection.ObservationRow

internal class PassportObservationDescendingComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValuesBy(b, a, { (it as ObservationRow).observedOn })
}
