package ru.bramefen.sad.core.event

import kotlinx.serialization.Serializable

/**
 * Запись в логе событий.
 *
 * @property id Идентификатор события.
 * @property v Версия схемы события.
 * @property gardenId Сад, к которому относится событие, или `null`.
 * @property plantId Растение, к которому относится событие, или `null`.
 * @property payload Содержимое события.
 * @property actor Идентификатор инициатора события или `null`.
 * @property occurredAtMs Время события (epoch millis).
 * @property recordedAtMs Время записи события в лог (epoch millis).
 * @property origin Источник события.
 */
@Serializable
data class Event(
    val id: String,
    val v: Int = 1,
    val gardenId: String? = null,
    val plantId: String? = null,
    val payload: EventPayload,
    val actor: String? = null,
    val occurredAtMs: Long,
    val recordedAtMs: Long,
    val origin: String,
) {
    /** Ключ для сортировки: `(occurredAtMs, id)`. */
    val key: EventKey get() = EventKey(occurredAtMs, id)
}
