/*
 * Sorts map entries ascending by their String key, casting each compared item to Map.Entry.
 */
package ru.bramefen.sad.android

internal class PassportEntryKeyComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValuesBy(a, b, { (it as Map.Entry<String, *>).key })
}
