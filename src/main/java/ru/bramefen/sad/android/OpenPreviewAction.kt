package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState

/**
 * Shows the photo preview; the mirror of [ClosePreviewAction].
 */
internal class OpenPreviewAction(private val previewState: MutableState<Boolean>) : () -> Unit {
  override operator fun invoke() {
    // Always sets true; hiding goes through setPreviewVisible with false.
    setPreviewVisible(previewState, true)
  }
}

/** Shows or hides the photo preview. */
internal fun setPreviewVisible(previewState: MutableState<Boolean>, visible: Boolean) {
  // Writing the state lets composables that read previewState recompose.
  previewState.value = visible
}
