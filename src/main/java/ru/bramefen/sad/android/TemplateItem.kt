/*
 * Offers a checkbox that adds a resolved maintenance catalog, labelled with its title and rule
 * count, plus a button that requests a template preview. Both flags are MutableState owned by the
 * caller, and this row only writes them.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import ru.bramefen.sad.core.maintenance.ResolvedMaintenanceCatalog

internal class TemplateItem(
    private val catalog: ResolvedMaintenanceCatalog?,
    private val useTemplate: MutableState<Boolean>,
    private val showTemplatePreview: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // With no catalog the box is disabled and drawn unchecked, but useTemplate
                    // itself is not reset here and may still be true.
                    Checkbox(
                        checked = useTemplate.value && catalog != null,
                        onCheckedChange = { useTemplate.value = it },
                        enabled = catalog != null,
                    )
                    // A profile title, when present, takes priority over the template title; the
                    // count is the number of resolved rules, e.g. five rules show "(5)".
                    Text(
                        catalog?.let {
                            "Добавить регламент «${it.profile?.title ?: it.template.title}» (${it.rules.size})"
                        } ?: "Подходящий встроенный регламент не найден",
                    )
            }
        if (catalog != null) {
            // This only sets the flag; showing the preview is left to whoever observes
            // showTemplatePreview.
            TextButton(onClick = { showTemplatePreview.value = true }) { Text("Просмотр шаблона") }
        }
    }
}
