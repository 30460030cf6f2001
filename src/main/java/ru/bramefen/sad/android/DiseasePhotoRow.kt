/*
 * Renders one row of a disease photo card and turns its buttons into repository events. The
 * preview button hands the shared previewState to OpenPreviewAction. Approve and reject each emit
 * events through repo, then launch repo.sync on the given scope and store its result in
 * repo.status. Click handlers are remembered, so they are rebuilt only when their keyed inputs
 * change.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility as VisibilityIcon
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.bramefen.sad.core.event.PhotoAdded
import ru.bramefen.sad.core.event.PhotoPurpose
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.event.Visibility
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

/**
 * Row of a disease photo card: preview button with the disease name, approve and reject buttons.
 */
internal class DiseasePhotoRow(
  private val disease: RefEntry?,
  private val repo: Repo,
  private val st: ProjectionState,
  private val photoId: String,
  private val scope: CoroutineScope,
  private val previewState: MutableState<Boolean>,
  private val diseaseId: String,
) {
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    Row(
      Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
      Arrangement.SpaceBetween,
      Alignment.CenterVertically,
    ) {
      // Remembered without keys, so it keeps the previewState captured on first composition.
      val openPreview = remember { OpenPreviewAction(previewState) }
      TextButton({ openPreview() }, Modifier.weight(1f)) {
        Icon(Icons.Outlined.VisibilityIcon, null)
        // Shows the disease's name field when the disease entry is known, otherwise the raw
        // diseaseId.
        Text(" " + (disease?.let { refField(it, "name") } ?: diseaseId))
      }
      val approve: () -> Unit = remember(disease, repo, st, photoId, scope) {
        {
          // With no disease entry, approve does nothing: no event and no sync.
          disease?.let { dz ->
            repo.emit(approveDiseasePhoto(st, dz, photoId), null, null)
            // Re-adds the photo with its stored metadata but as a public attachment; this step is
            // skipped if the projection has no record for photoId.
            st.photos[photoId]?.let { r ->
              repo.emit(
                PhotoAdded(
                  r.id,
                  r.sha256,
                  r.mime,
                  r.width,
                  r.height,
                  r.takenAtMs,
                  purpose = PhotoPurpose.ATTACHMENT,
                  visibility = Visibility.PUBLIC,
                ),
                null,
                null,
              )
            }
            // Sync runs after both emits, inside a coroutine, so the click handler returns at
            // once.
            scope.launch { repo.status.value = repo.sync() }
          }
        }
      }
      TextButton(onClick = approve) { Text("Одобрить") }
      val reject: () -> Unit = remember(repo, photoId, scope) {
        {
          // Voids the photo record with reason "rejected", whether or not the disease entry is
          // known.
          repo.emit(RecordVoided(VoidTargetType.PHOTO, photoId, "rejected"), null, null)
          scope.launch { repo.status.value = repo.sync() }
        }
      }
      TextButton(onClick = reject) { Text("Отклонить") }
    }
  }
}
