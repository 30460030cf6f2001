package ru.bramefen.sad.core.projection

/**
 * Ссылки на blob-ы фото: [liveShas] — sha256 фото, на которые ещё есть
 * ссылки; [unreferencedSinceMs] — sha, ставшие недоступными, → момент,
 * когда это было замечено.
 */
data class PhotoBlobReferences(
    val liveShas: Set<String>,
    val unreferencedSinceMs: Map<String, Long>,
)
