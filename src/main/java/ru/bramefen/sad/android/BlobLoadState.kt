/*
 * Tracks loading a blob image: still loading, ready with its bitmap, or unavailable.
 */
package ru.bramefen.sad.android

import android.graphics.Bitmap

sealed interface BlobLoadState {
    data object Loading : BlobLoadState
    data class Ready(val bitmap: Bitmap) : BlobLoadState
    data object Unavailable : BlobLoadState
}
