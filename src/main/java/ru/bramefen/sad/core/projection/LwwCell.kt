package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.EventKey

/**
 * One LWW register: a stored [value] plus the [EventKey] that wrote it. [set] keeps the value of the event with
 * the greatest EventKey.
 */
class LwwCell<T>(value: T) {
    var value: T = value
        private set
    /**
     * Null until the first set, so the first write always wins and overwrites the initial value.
     */
    var key: EventKey? = null
        private set

    /** Returns true if [newValue] won (its [newKey] is greater than the current one). */
    fun set(newValue: T, newKey: EventKey): Boolean {
        val k = key
        // Ties lose: a write with an equal key is ignored, so replaying the same event leaves the
        // cell unchanged and reports false.
        if (k != null && newKey.compareTo(k) <= 0) return false // a greater or equal write already stored
        value = newValue
        key = newKey
        return true
    }
}
