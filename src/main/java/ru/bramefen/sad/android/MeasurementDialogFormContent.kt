/*
 * Renders a measurement-entry form inside the caller's column: a metric dropdown, a decimal value
 * field, a date field and, for the trunk girth metric only, a reference-height field. Every input
 * reads from and writes back to the MutableState holders passed in, so the caller owns the form
 * state and sees each edit straight away. The two invalid flags come from the caller and only
 * switch on error styling and hint text. A new instance is needed whenever those flags change,
 * because they are plain Booleans.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

@Suppress("ComposableParamOrder")
internal class MeasurementDialogFormContent(
    private val measurementInvalid: Boolean,
    private val refHeightInvalid: Boolean,
    private val metric: MutableState<String>,
    private val value: MutableState<String>,
    private val date: MutableState<String>,
    private val refHeight: MutableState<String>,
) {
    /**
     * The scope is passed as a parameter rather than as a receiver, so with makes it the implicit
     * receiver for the calls below.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        with(columnScope) {
            EnumDropdown(
                "Что меряем",
                metricOptions,
                metric.value,
            ) { metric.value = it }
            // Each keystroke is passed through decimalInput before it is stored, so value.value
            // only ever holds what that filter returns.
            OutlinedTextField(
                value = value.value,
                onValueChange = {
                    value.value = it.decimalInput()
                },
                label = { Text("Значение") },
                supportingText = if (measurementInvalid) {
                    { MeasurementDialogSupportingText(value, metric) }
                } else {
                    // A null supportingText leaves out the hint slot altogether while the value is
                    // valid.
                    null
                },
                isError = measurementInvalid,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
            )
            DateField(
                "Дата замера",
                date.value,
            ) { date.value = it }
            // Reference height only matters for trunk girth measurements
            if (metric.value == "trunk_girth_cm") {
                // This field is only hidden when another metric is chosen, so refHeight keeps its
                // last text and shows it again on switching back.
                OutlinedTextField(
                    value = refHeight.value,
                    onValueChange = {
                        refHeight.value = it.filter(Char::isDigit)
                    },
                    label = { Text("На какой высоте мерил, см") },
                    supportingText = if (refHeightInvalid) {
                        { Text("Например 130") }
                    } else {
                        null
                    },
                    isError = refHeightInvalid,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
                )
            }
        }
    }
}
