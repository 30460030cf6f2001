package ru.bramefen.sad.core.sync

import ru.bramefen.sad.core.event.Event

/** Журнал событий узла. */
interface EdgeEventLog {
    /** Локальное событие: в журнал + в outbox на отправку. */
    fun appendLocal(event: Event)

    /** Событие, пришедшее с сервера: в журнал, но НЕ в outbox. */
    fun appendRemote(events: List<Event>)

    /** Локальные события, ещё не отправленные на сервер. */
    fun unpushed(): List<Event>

    /** Отметить события как принятые сервером — убрать из outbox. */
    fun markResolved(ids: Collection<String>)

    /** Все события. */
    fun all(): List<Event>

    /** Курсоры pull для scope: origin -> id последнего принятого события. */
    fun cursors(scope: String): Map<String, String>

    /** Обновить курсор pull. */
    fun setCursor(scope: String, origin: String, eventId: String)
}
