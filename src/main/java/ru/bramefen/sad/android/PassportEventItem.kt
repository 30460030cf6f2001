/*
 * Renders one row of an event list: a bullet, the event's local date, a dash, and the label
 * eventLabel builds from the payload.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import ru.bramefen.sad.core.event.Event

// Строка ленты событий: локальная дата события и его подпись.
internal class PassportEventItem(
    private val items: List<Event>,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        val event = items[index]
        // Epoch milliseconds are converted in the device's default time zone, so the same event
        // can show a different day on devices set to different zones.
        val date: LocalDate = Instant.ofEpochMilli(event.occurredAtMs).atZone(ZoneId.systemDefault()).toLocalDate()
        // For an event dated 2 March with label X, this prints "• 2024-03-02 — X".
        Text(
            "\u2022 $date \u2014 ${eventLabel(event.payload)}",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
