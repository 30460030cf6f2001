/*
 * Click handler that opens the disease for editing; entries without a garden id are ignored and
 * nothing opens.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.projection.RefEntry

class DiseaseEditOpener(private val d: RefEntry, private val editing: MutableState<RefEntry?>) : Function0<Unit> {

    override fun invoke() {
        if (d.gardenId != null) {
            editing.value = d
        }
    }
}
