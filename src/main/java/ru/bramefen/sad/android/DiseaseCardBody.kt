package ru.bramefen.sad.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

/**
 * Card of a suggested disease photo: the thumbnail, then [DiseasePhotoRow]. Its preview button opens
 * the item's viewer through [setViewing]; the row's own state is closed again at once, so the next
 * click opens it anew.
 */
@Composable
fun ColumnScope.DiseaseCardBody(disease: RefEntry?, repo: Repo, st: ProjectionState, photoId: String, scope: CoroutineScope, setViewing: (Boolean) -> Unit, diseaseId: String) {
    // A local flag handed to the row. The effect below reacts only when it becomes true.
    val preview = remember { mutableStateOf(false) }
    LaunchedEffect(preview.value) { if (preview.value) { setViewing(true); ClosePreviewAction(preview)() } }
    // Tapping the thumbnail opens the viewer directly, without going through the preview flag.
    AttachmentPhoto(repo, photoId, Modifier.fillMaxWidth().height(180.dp), onClick = { setViewing(true) })
    // The row is invoked directly with this ColumnScope as its receiver.
    DiseasePhotoRow(disease, repo, st, photoId, scope, preview, diseaseId)(this)
}
