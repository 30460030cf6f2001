package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Подтверждение «фото похоже на <болезнь>».
 */
@Serializable
@SerialName("disease_photo_suggested")
data class DiseasePhotoSuggested(
    val diseaseId: String,
    val photoId: String,
) : EventPayload
