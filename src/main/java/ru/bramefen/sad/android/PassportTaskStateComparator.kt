/*
 * Sorts tasks ascending by scheduledOn.value. orEmpty turns null into an empty string, so
 * unscheduled tasks sort before any scheduled ones.
 */
package ru.bramefen.sad.android

import ru.bramefen.sad.core.projection.TaskState

internal class PassportTaskStateComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValuesBy(a, b, { (it as TaskState).scheduledOn.value.orEmpty() })
}
