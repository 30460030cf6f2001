/*
 * Renders one attachment row: the photo for items[index] and, only when onDelete is set, a delete
 * text button aligned to the end. That button does not delete. It stores the photo id in
 * pendingDelete, which AttachmentDeleteButton later clears before it calls onDelete.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AttachmentItemContent(
    private val items: List<String>,
    private val repo: Repo,
    private val onDelete: ((String) -> Unit)?,
    private val pendingDelete: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val photoId = items[index]
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            AttachmentPhoto(repo, photoId)
            if (onDelete != null) {
                // The handler is remembered per photoId, so recompositions reuse one instance
                // until the row's id changes.
                TextButton(
                    onClick = remember(photoId) { AttachmentDeleteRequest(photoId, pendingDelete) },
                    modifier = Modifier.align(Alignment.End),
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    content = PassportSlots.photoDeleteButtonLabel,
                )
            }
        }
    }
}
