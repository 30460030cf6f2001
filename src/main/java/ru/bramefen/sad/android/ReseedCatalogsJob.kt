package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState

/**
 * Reseeds the catalogs and reports progress and the result through the status text.
 */
internal class ReseedCatalogsJob(
  private val repo: Repo,
  private val reseedStatus: MutableState<String>,
) {
  suspend fun run() {
    // The progress text is shown first and stays until reseedCatalogs returns; its returned text
    // then becomes the status.
    reseedStatus.value = "Обновление справочников…"
    reseedStatus.value = repo.reseedCatalogs()
  }
}
