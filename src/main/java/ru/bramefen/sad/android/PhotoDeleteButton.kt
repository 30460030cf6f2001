/*
 * Confirm button for removing an equipment photo: the click becomes a RecordVoided event sent
 * through the repo, and then the caller-owned confirmation flag is cleared.
 */
package ru.bramefen.sad.android

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.EquipmentPhotoRow

/** Подтверждение удаления: аннулирует текущее фото и закрывает диалог. */
@Composable
internal fun PhotoDeleteButton(
    repo: Repo,
    photos: List<EquipmentPhotoRow>,
    current: Int,
    gardenId: String,
    confirmDelete: MutableState<Boolean>,
) {
    Button({
        // current must be a valid index into photos, otherwise photos[current] throws; the photo
        // is voided with the reason "deleted" under the garden id instead of being removed
        // directly.
        repo.emit(RecordVoided(VoidTargetType.EQUIPMENT_PHOTO, photos[current].id, "deleted"), gardenId, null)
        confirmDelete.value = false
    }) {
        Text("Удалить")
    }
}
