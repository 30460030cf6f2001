package ru.bramefen.sad.android

import androidx.compose.runtime.Composable

/**
 * Captures the passport screen inputs so they can be handed to Compose as one composable function.
 */
class PassportScreenContent(
    private val repo: Repo,
    private val changes: Int,
    private val plantId: String,
    private val onBack: () -> Unit,
    private val onOpenEvent: (String) -> Unit,
    private val topAction: PassportTopAction?,
    private val onEditPlant: () -> Unit,
    private val onConfirmDeleteEvent: (String) -> Unit,
    private val changedFlags: Int,
) {
    @Composable operator fun invoke() {
        // Arguments are passed by position, so their order must follow passportContent's
        // parameters. onBack and onEditPlant share a type, as do the two String callbacks, so
        // swapping either pair still compiles.
        passportContent(
            repo,
            changes,
            plantId,
            onBack,
            onOpenEvent,
            topAction,
            onEditPlant,
            onConfirmDeleteEvent,
        )
    }
}
