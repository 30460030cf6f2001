package ru.bramefen.sad.android

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest

private const val APK_MIME_TYPE = "application/vnd.android.package-archive"
private const val MAX_APK_SIZE_BYTES = 200L * 1024 * 1024
private const val PROGRESS_STEP_BYTES = 128L * 1024

/**
 * GET_SIGNING_CERTIFICATES exists from API 28; older releases only fill the deprecated signatures
 * field.
 */
internal fun PackageManager.archivePackageInfo(file: File): PackageInfo? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES)
    } else {
        @Suppress("DEPRECATION")
        getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
    }

internal fun PackageManager.installedPackageInfo(packageName: String): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
    }

/**
 * Before API 28 only the 32-bit versionCode exists, widened here so both branches compare as Long.
 */
internal fun PackageInfo.longVersionCodeCompat(): Long =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        longVersionCode
    } else {
        @Suppress("DEPRECATION")
        versionCode.toLong()
    }

internal fun PackageInfo.certificateDigests(): Set<String> {
    // From API 28 the signer set comes from signingInfo; a missing signingInfo yields an empty
    // set, so no digest can match.
    val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val info = signingInfo ?: return emptySet()
        // With several signers only the current content signers count; with one signer the
        // rotation history is used, so an APK signed by an older key in that lineage still
        // matches.
        if (info.hasMultipleSigners()) info.apkContentsSigners else info.signingCertificateHistory
    } else {
        @Suppress("DEPRECATION")
        signatures ?: emptyArray()
    }

    // Each certificate becomes 64 lowercase hex chars of its SHA-256; duplicates collapse in the
    // set.
    return signatures.map { signature ->
        MessageDigest.getInstance("SHA-256")
            .digest(signature.toByteArray())
            .joinToString("") { byte -> "%02x".format(byte) }
    }.toSet()
}

/**
 * Known network failures get fixed texts; any other error shows its own message unless it is null
 * or blank.
 */
internal fun downloadErrorMessage(error: Exception): String = when (error) {
    is UnknownHostException -> "Нет соединения с сервером обновлений."
    is SocketTimeoutException -> "Сервер обновлений не ответил вовремя."
    else -> error.message
        ?.takeIf(String::isNotBlank)
        ?: "Не удалось скачать обновление."
}
