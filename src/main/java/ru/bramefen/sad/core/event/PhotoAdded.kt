package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON lacking purpose or visibility decodes as a public plant photo, from the defaults.
 */
@Serializable
@SerialName("photo_added")
data class PhotoAdded(
    val photoId: String,
    val sha256: String,
    val mime: String,
    val width: Int? = null,
    val height: Int? = null,
    val takenAtMs: Long,
    val note: String? = null,
    val purpose: PhotoPurpose = PhotoPurpose.PLANT,
    val visibility: Visibility = Visibility.PUBLIC,
) : EventPayload
