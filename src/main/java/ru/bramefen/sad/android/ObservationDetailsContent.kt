/*
 * Shows a read-only summary of one observation in a dialog column: date and category, then
 * severity, disease, treatments and description where present, then a swipeable pager of photo
 * attachments. Each pager page looks up its photo ID in the projection state to get a sha256.
 * Tapping a photo finds that hash in attachmentShas and writes its index into the shared
 * fullScreenStartPage state. The pager state is hoisted to the caller, which lets the caller read
 * or drive the current page, and the page counter below the pager reads it too.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.projection.ObservationRow
import ru.bramefen.sad.core.projection.ProjectionState

@Suppress("ComposableParamOrder")
internal class ObservationDetailsContent(
    private val observation: ObservationRow,
    private val diseaseName: String?,
    private val treatmentNames: List<String>,
    private val visiblePhotoIds: List<String>,
    private val attachmentPagerState: PagerState,
    private val st: ProjectionState,
    private val repo: Repo,
    private val fullScreenStartPage: MutableState<Int?>,
    private val attachmentShas: List<String>,
) {
    @Composable
    operator fun invoke() {
        DialogFormColumn {
            Text(
                text = "${gardenDate(observation.observedOn)} · " +
                    observationCategoryLabel(observation.category),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Optional fields emit no line at all when null, rather than an empty label.
            observation.severity?.let { severity ->
                Text("Тяжесть: ${observationSeverityLabel(severity)}")
            }
            diseaseName?.let { Text("Болезнь или вредитель: $it") }
            if (treatmentNames.isNotEmpty()) {
                // joinToString uses its default ", " separator, so ["A", "B"] shows as "A, B".
                Text("Препараты: ${treatmentNames.joinToString()}")
            }
            // Whitespace-only descriptions are skipped as well as null ones.
            observation.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodyLarge)
            }
            // The divider, heading and pager are all left out when there are no visible photos.
            if (visiblePhotoIds.isNotEmpty()) {
                HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
                Text("Вложения", style = MaterialTheme.typography.titleMedium)
                HorizontalPager(
                    state = attachmentPagerState,
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                ) { page ->
                    val photoId = visiblePhotoIds[page]
                    // If the photo is missing from st.photos, sha256 is null, onClick becomes null
                    // and that page cannot be tapped.
                    val sha256 = st.photos[photoId]?.sha256
                    AttachmentPhoto(
                        repo,
                        photoId,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        onClick = sha256?.let { sha ->
                            remember(fullScreenStartPage, attachmentShas, sha) {
                                {
                                    // The hash is searched in attachmentShas, not in
                                    // visiblePhotoIds, so the stored index is a position in that
                                    // list and can differ from the pager page. With shas [a, b,
                                    // c], tapping b stores 1; a hash that is not in the list gives
                                    // -1, which takeIf turns into null.
                                    val index = attachmentShas.indexOf(sha)
                                    fullScreenStartPage.value = index.takeIf { it >= 0 }
                                }
                            }
                        },
                    )
                }
                // The counter appears only with two or more photos. currentPage is zero-based, so
                // the second of three photos shows "2/3".
                if (visiblePhotoIds.size > 1) {
                    Text(
                        "${attachmentPagerState.currentPage + 1}/${visiblePhotoIds.size}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                }
            }
        }
    }
}
