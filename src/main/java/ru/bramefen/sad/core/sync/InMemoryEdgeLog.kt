/*
 * Keeps the node's event journal in memory: events by id in insertion order, an outbox of ids of
 * local events still to be pushed, and pull cursors keyed by scope and origin.
 */
package ru.bramefen.sad.core.sync

import ru.bramefen.sad.core.event.Event

/** In-memory [EdgeEventLog]. */
class InMemoryEdgeLog : EdgeEventLog {
    private val events = LinkedHashMap<String, Event>()
    private val outbox = LinkedHashSet<String>()
    private val cursorMap = LinkedHashMap<Pair<String, String>, String>()

    override fun appendLocal(event: Event) {
        // An id already in the journal, local or remote, is neither replaced nor queued again.
        if (events.putIfAbsent(event.id, event) == null) outbox.add(event.id)
    }

    override fun appendRemote(incoming: List<Event>) {
        incoming.forEach { events.putIfAbsent(it.id, it) }
    }

    override fun unpushed(): List<Event> = outbox.mapNotNull { events[it] }

    override fun markResolved(ids: Collection<String>) {
        outbox.removeAll(ids.toSet())
    }

    override fun all(): List<Event> = events.values.toList()

    /**
     * Returns only this scope's cursors, keyed by origin alone.
     */
    override fun cursors(scope: String): Map<String, String> =
        cursorMap.filterKeys { it.first == scope }.mapKeys { it.key.second }

    override fun setCursor(scope: String, origin: String, eventId: String) {
        cursorMap[scope to origin] = eventId
    }
}
