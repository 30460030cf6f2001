package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Версия приложения, опубликованная на сервере. */
@Serializable
data class AppVersion(val versionCode: Long, val versionName: String)
