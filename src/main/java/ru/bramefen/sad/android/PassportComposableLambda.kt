package ru.bramefen.sad.android

import androidx.compose.runtime.Composer

/**
 * Captures the passport screen inputs so they can be handed to Compose as one composable function
 * taking a Composer and change flags.
 */
class PassportComposableLambda(
    private val repo: Repo,
    private val changes: Int,
    private val plantId: String,
    private val onBack: () -> Unit,
    private val onOpenEvent: (String) -> Unit,
    private val topAction: PassportTopAction,
    private val onEditPlant: () -> Unit,
    private val onConfirmDeleteEvent: (String) -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The Composer and Int from Compose are passed last, after the captured values, untouched.
        passportContent(
            repo,
            changes,
            plantId,
            onBack,
            onOpenEvent,
            topAction,
            onEditPlant,
            onConfirmDeleteEvent,
            changedFlags,
            p1,
            p2,
        )
    }
}
