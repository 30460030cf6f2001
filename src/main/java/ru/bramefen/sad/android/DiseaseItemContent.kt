/*
 * Renders one disease entry of a lazy list as a card. The first value of each pair is passed on as
 * a photo id, and the second looks up the disease in st. When the card body reports viewing, an
 * AttachmentViewer opens over that single photo.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import ru.bramefen.sad.core.projection.ProjectionState

internal class DiseaseItemContent(
    private val items: List<Pair<String, String>>,
    private val st: ProjectionState,
    private val repo: Repo,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val (kv, id) = items[index]
        val rv = st.diseases[id]
        // Remembered per item, so it survives recomposition. The card body sets it through the
        // callback, and dismiss clears it.
        var viewing by remember { mutableStateOf(false) }
        Card(modifier = Modifier.fillMaxWidth()) { DiseaseCardBody(rv, repo, st, kv, coroutineScope, { viewing = it }, id) }
        if (viewing) {
            AttachmentViewer(
                repo = repo,
                photoIds = listOf(kv),
                dismiss = remember { { viewing = false } },
            )
        }
    }
}
