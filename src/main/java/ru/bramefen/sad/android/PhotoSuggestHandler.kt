/*
 * Callback taking JPEG bytes with width and height. It stores the image as a public attachment
 * photo, suggests it for the disease entry, then tells the user that approval is pending.
 */
package ru.bramefen.sad.android

import ru.bramefen.sad.core.event.DiseasePhotoSuggested
import ru.bramefen.sad.core.event.PhotoPurpose
import ru.bramefen.sad.core.event.Visibility
import ru.bramefen.sad.core.projection.RefEntry

class PhotoSuggestHandler(private val repo: Repo, private val d: RefEntry) : Function3<ByteArray, Int, Int, Unit> {

    override fun invoke(bytes: ByteArray, w: Int, h: Int) {
        val photoId = repo.addPhoto(gardenId = repo.writeGarden(),
            plantId = null,
            jpegBytes = bytes,
            width = w,
            height = h,
            purpose = PhotoPurpose.ATTACHMENT,
            visibility = Visibility.PUBLIC)
        // The suggestion needs the photo id, so the photo is added first; both writes go to the
        // write garden.
        repo.emit(DiseasePhotoSuggested(diseaseId = d.id, photoId = photoId),
            gardenId = repo.writeGarden())
        repo.status.value = "Фото предложено — появится у всех после утверждения администратором"
    }
}
