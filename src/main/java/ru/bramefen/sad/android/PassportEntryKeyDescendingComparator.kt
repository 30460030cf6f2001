/*
 * Sorts map entries by Int key, largest first, because b is passed to compareValuesBy before a.
 */
package ru.bramefen.sad.android

internal class PassportEntryKeyDescendingComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValuesBy(b, a, { (it as Map.Entry<Int, *>).key })
}
