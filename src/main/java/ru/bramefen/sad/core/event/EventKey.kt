package ru.bramefen.sad.core.event

/** Порядок событий: по [occurredAtMs], затем по [id]. */
data class EventKey(val occurredAtMs: Long, val id: String) : Comparable<EventKey> {
    /**
     * Equal timestamps fall back to comparing id strings lexicographically.
     */
    override fun compareTo(other: EventKey): Int =
        compareValuesBy(this, other, EventKey::occurredAtMs, EventKey::id)
}
