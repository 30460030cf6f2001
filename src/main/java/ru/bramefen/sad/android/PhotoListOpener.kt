/*
 * Click handler that sets viewPhotos to its photo list; an empty list is set as well, not null.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState

class PhotoListOpener(private val photos: List<String>, private val viewPhotos: MutableState<List<String>?>) : Function0<Unit> {

    override fun invoke() {
        this.viewPhotos.value = this.photos
    }
}
