/*
 * Deletes unreferenced blob files named by 64 lowercase hex characters once their grace period has
 * passed, and counts each file's outcome into a BlobGcReport. Files named in referencedShas are
 * always kept; other files go only when both their modification time and their recorded
 * unreferenced time are at or before now minus grace.
 */
package ru.bramefen.sad.core.storage

import java.io.File

/** Результат сборки мусора в каталоге блобов. */
data class BlobGcReport(
    val scannedObjects: Int,
    val referencedObjects: Int,
    val graceProtectedObjects: Int,
    val deletedObjects: Int,
    val failedObjects: Int,
    val reclaimedBytes: Long,
)

private val SHA256_FILE_NAME = Regex("[0-9a-f]{64}")

/**
 * Удаляет только файлы с именем-SHA256, которых нет в [referencedShas].
 * Grace отсчитывается от более позднего из last-modified файла и момента
 * из [unreferencedSinceMs], когда объект перестал быть нужен.
 */
fun collectBlobGarbage(
    directory: File,
    referencedShas: Set<String>,
    unreferencedSinceMs: Map<String, Long>,
    gracePeriodMs: Long,
    nowMs: Long = System.currentTimeMillis(),
): BlobGcReport {
    require(gracePeriodMs >= 0) { "gracePeriodMs must not be negative" }
    /**
     * Example: now 10000 and grace 3000 give a cutoff of 7000, so an orphan modified at 6000 but
     * recorded unreferenced at 8000 is kept.
     */
    val graceCutoffMs = nowMs - gracePeriodMs
    var scanned = 0
    var referenced = 0
    var protectedByGrace = 0
    var deleted = 0
    var failed = 0
    var bytes = 0L
    directory.listFiles().orEmpty()
        .asSequence()
        .filter { it.isFile && SHA256_FILE_NAME.matches(it.name) }
        .forEach { file ->
            scanned++
            if (file.name in referencedShas) {
                referenced++
            } else {
                // With no map entry, Long.MIN_VALUE makes lastModified alone decide.
                val orphanSinceMs = maxOf(file.lastModified(), unreferencedSinceMs[file.name] ?: Long.MIN_VALUE)
                if (orphanSinceMs > graceCutoffMs) {
                    protectedByGrace++
                } else {
                    // Size is read before deleting, because File.length reports 0 once the file is
                    // gone.
                    val size = file.length()
                    if (file.delete()) {
                        deleted++
                        bytes += size
                    } else {
                        // A failed delete is only counted and adds nothing to reclaimed bytes.
                        failed++
                    }
                }
            }
        }
    return BlobGcReport(scanned, referenced, protectedByGrace, deleted, failed, bytes)
}
