/*
 * Renders one merge candidate as a row with its name and two buttons. Merge launches mergeOrphans
 * for the candidate on coroutineScope, and Dismiss calls ignoreMergeCandidate directly. itemScope
 * is not used, and index must lie within items.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MergeCandidateRowItem(
    private val items: List<MergeCandidate>,
    private val repo: Repo,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val c = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) lets the name take the space left after both buttons, so long names do
            // not push the buttons off the row.
            Text(c.name, modifier = Modifier.weight(1f))
            TextButton(
                onClick = {
                    coroutineScope.launch {
                        // The merge tags the change with "local:" plus this device's id.
                        repo.mergeOrphans(c.id, c.name, "local:${repo.deviceId}")
                        // Runs after mergeOrphans in the same coroutine, so it only happens if the
                        // merge returns without throwing.
                        repo.notifyChanged()
                    }
                },
            ) { MergeButtonLabel() }
            // Dismiss runs directly on the click; ignoreMergeCandidate refreshes the list itself.
            TextButton(
                onClick = {
                    repo.ignoreMergeCandidate(c.id)
                },
            ) { DismissMergeButtonLabel() }
        }
    }
}
