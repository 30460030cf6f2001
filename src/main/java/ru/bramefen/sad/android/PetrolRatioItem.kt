/*
 * Shows two input fields for the petrol and oil parts of a fuel mix, with a caption giving the
 * resulting ratio under them. Each edit goes through decimalInput before it is stored in the
 * caller's MutableState. The parsed ratio values and the invalid flag arrive already computed and
 * are only read here. So new input reaches the caption only when the caller builds the item again
 * with fresh numbers.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * ratioPetrol and ratioOil are the parsed parts used by the caption, while fuelPetrolParts and
 * fuelOilParts hold the raw field text, so the two can differ until the caller recomputes them.
 */
internal class PetrolRatioItem(
    private val ratioPetrol: Double?,
    private val ratioInvalid: Boolean,
    private val fuelPetrolParts: MutableState<String>,
    private val fuelOilParts: MutableState<String>,
    private val ratioOil: Double?,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
                // The mix ratio is only shown when both parts are positive.
                val mixPetrolParts = ratioPetrol?.takeIf { part -> ratioOil != null && part > 0.0 && ratioOil > 0.0 }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Both fields share ratioInvalid, so a bad ratio marks both fields as errors
                    // rather than the one at fault.
                    OutlinedTextField(
                        value = fuelPetrolParts.value,
                        onValueChange = { fuelPetrolParts.value = decimalInput(it) },
                        label = { Text("Бензин, ч.") },
                        isError = ratioInvalid,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.weight(1f),
                    )
                    OutlinedTextField(
                        value = fuelOilParts.value,
                        onValueChange = { fuelOilParts.value = decimalInput(it) },
                        label = { Text("Масло, ч.") },
                        isError = ratioInvalid,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.weight(1f),
                    )
                }
                // ratioOil is tested again so the compiler can smart-cast it. For example, petrol
                // 50 and oil 1 produce a "Смесь" caption of the two numbers formatted by
                // gardenDecimal, while an oil part of 0 or null hides the caption.
                if (mixPetrolParts != null && ratioOil != null) {
                    Text(
                        "Смесь ${gardenDecimal(mixPetrolParts)}:${gardenDecimal(ratioOil)}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
    }
}
