package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.Visibility

/**
 * Строка проекции фотографии: ссылка на оригинал по sha256 и метаданные.
 */
data class PhotoRow(
    val id: String,
    val plantId: String,
    val sha256: String,
    val mime: String,
    val width: Int?,
    val height: Int?,
    val takenAtMs: Long,
    val note: String?,
    val purpose: String,
    val visibility: Visibility,
)
