/*
 * Renders an optional text field for equipment hours and stores every edit in the caller's state
 * after passing it through decimalInput. The field does not check the value itself: the caller
 * decides whether it is valid and passes the result in as hoursInvalid. That flag turns on the
 * error styling and a hint about the expected format.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

@Composable
internal fun EquipmentHoursField(
    hoursInvalid: Boolean,
    hoursState: MutableState<String>,
) {
    OutlinedTextField(
        value = hoursState.value,
        onValueChange = { hoursState.value = decimalInput(it) },
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewAfterIme(),
        label = { Text("Наработка, ч (опционально)") },
        isError = hoursInvalid,
        supportingText = if (hoursInvalid) {
            {
                Text(
                    "Число с двумя десятичными (напр. 12.50) или оставьте пустым",
                )
            }
        } else {
            // With no error, supportingText is null, so no hint line is drawn under the field.
            null
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Decimal,
        ),
    )
}
