package ru.bramefen.sad.android

import android.content.Context
import java.io.File
import java.security.MessageDigest
import ru.bramefen.sad.core.storage.BlobGcReport
import ru.bramefen.sad.core.storage.collectBlobGarbage

/**
 * Хранилище blob-ов в app-private: blob ключуется по SHA-256 содержимого — идентичные файлы
 * не дублируются. Здесь чистятся только свои blob-и, на которые ничто не ссылается.
 */
class BlobStore(context: Context) {
    private val dir = File(context.filesDir, "blobs").apply { mkdirs() }

    @Synchronized
    fun put(bytes: ByteArray): String {
        // The name is the 64-char hex SHA-256 of the content, so equal bytes always map to one
        // file.
        val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        val target = file(sha)
        // An existing blob is not rewritten; its timestamp is refreshed so age-based garbage
        // collection sees it as recent.
        if (target.exists()) {
            target.setLastModified(System.currentTimeMillis())
        } else {
            target.writeBytes(bytes)
        }
        return sha
    }

    /**
     * No check that sha names an existing file; callers must handle a missing one.
     */
    fun file(sha: String): File = File(dir, sha)

    /** Удаляет осиротевшие blob-файлы старше grace (7 дней). Чистая логика — в [collectBlobGarbage]. */
    @Synchronized
    fun collectGarbage(
        referencedShas: Set<String>,
        unreferencedSinceMs: Map<String, Long>,
    ): BlobGcReport = collectBlobGarbage(
        directory = dir,
        referencedShas = referencedShas,
        unreferencedSinceMs = unreferencedSinceMs,
        gracePeriodMs = LOCAL_BLOB_GC_GRACE_MS,
    )
}
