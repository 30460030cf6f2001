package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState

/** Status text of [ReseedCatalogsJob]. */
internal object ReseedStatus {
  fun setStatus(state: MutableState<String>, text: String) {
    state.value = text
  }
}
