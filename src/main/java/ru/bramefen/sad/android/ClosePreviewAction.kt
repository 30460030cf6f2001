/*
 * Callable action that passes false to setPreviewVisible for the shared preview state.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState

/**
 * Hides the photo preview.
 */
internal class ClosePreviewAction(private val previewState: MutableState<Boolean>) : () -> Unit {
  override operator fun invoke() {
    setPreviewVisible(previewState, false)
  }
}
