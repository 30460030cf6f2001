/*
 * Picks the hint under the measurement value field from the two states the dialog passes in.
 */
package ru.bramefen.sad.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Подсказка под неверным значением замера; для обхвата штамба — в сантиметрах. */
@Composable
fun MeasurementDialogSupportingText(value: MutableState<String>, metric: MutableState<String>) {
    Text(
        when {
            // The blank check comes first, so an empty girth value asks for input rather than
            // centimetres.
            value.value.isBlank() -> "Введите значение"
            metric.value == "trunk_girth_cm" -> "Число больше нуля, в сантиметрах"
            else -> "Число больше нуля"
        },
    )
}
