package ru.bramefen.sad.android

// Порог grace для unreferenced-блоба (7 дней).
internal const val LOCAL_BLOB_GC_GRACE_MS = 7L * 24 * 60 * 60 * 1000
