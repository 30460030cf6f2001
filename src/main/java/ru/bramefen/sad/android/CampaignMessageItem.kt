package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Запись-сообщение, выводится цветом ошибки. */
internal class CampaignMessageItem(
    private val message: String,
) {
    /**
     * Suppressions cover the LazyItemScope receiver signature taking no Modifier.
     */
    @Suppress("ComposableFunctionModifiers")
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content() {
        // Shown in the theme's error colour so messages stand apart from plant rows.
        ErrorMessageText(message)
    }
}

/** Сообщение об ошибке в конце списка кампании. */
@Composable
internal fun LazyItemScope.errorMessage(message: String) {
    with(CampaignMessageItem(message)) { Content() }
}
