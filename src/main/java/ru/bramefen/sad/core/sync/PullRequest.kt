/*
 * A serializable pull request with a scope, string-keyed cursors and a limit that defaults to 500.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class PullRequest(
    val scope: String,
    /** Курсоры; по умолчанию пусто. */
    val cursors: Map<String, String> = emptyMap(),
    val limit: Int = 500,
)
