/*
 * Records a delete request by storing pid in the shared pendingDelete state.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState

internal class AttachmentDeleteRequest(
    private val pid: String,
    private val pendingDelete: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        pendingDelete.value = pid
    }
}
