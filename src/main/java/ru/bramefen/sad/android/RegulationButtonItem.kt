/*
 * Full-width outlined button in a lazy list that only sets a caller-owned flag to true, so
 * whatever shows the regulation reacts to that flag.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.RegulationButtonItem(
    showRegulation: MutableState<Boolean>,
) {
    // The button never resets the flag, so setting it back to false is left to whoever reads it.
    OutlinedButton({
        showRegulation.value = true
    }, Modifier.fillMaxWidth()) {
        Text("Регламент")
    }
}
