/*
 * Renders the user dialog's form fields into a column and writes every edit straight back into
 * MutableState holders that the caller creates and owns. The caller then reads the login,
 * password, name, role and error values from those holders. The invite flag sets the form's shape:
 * invite mode shows only login and role, while create mode adds password and display name and uses
 * a different hint. The error text is read from errorState on each recomposition and shown only
 * when it is non-null.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Pairs of a role key and its Russian label, passed as the options of the role dropdown below.
 */
internal val roleOptions: List<Pair<String, String>> = listOf(
    "gardener" to "садовод (правки)",
    "viewer" to "просмотр",
    "owner" to "владелец",
)

internal class UserDialogFormContent(
    private val invite: Boolean,
    private val loginState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val displayNameState: MutableState<String>,
    private val roleState: MutableState<String>,
    private val errorState: MutableState<String?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(formScope: ColumnScope) {
        // remember keeps one callback instance per field across recompositions, and that callback
        // captures the state holder given at first composition.
        OutlinedTextField(
            value = loginState.value,
            onValueChange = remember { { it: String -> loginState.value = it } },
            label = { Text("Логин") },
            modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
        )
        // Password and display name are only entered when creating an account, not when inviting.
        if (!invite) {
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = remember { { it: String -> passwordState.value = it } },
                label = { Text("Пароль") },
                modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
            )
            OutlinedTextField(
                value = displayNameState.value,
                onValueChange = remember { { it: String -> displayNameState.value = it } },
                label = { Text("Имя") },
                modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
            )
        }

        EnumDropdown(
            label = "Роль",
            options = roleOptions,
            selected = roleState.value,
            onSelected = remember { { it: String -> roleState.value = it } },
        )
        Text(
            text = if (invite) {
                "Пользователь получит доступ к вашему саду при следующем синке."
            } else {
                "Операция онлайн: пароль хэшируется на сервере."
            },
            style = MaterialTheme.typography.bodySmall,
        )
        // Copying into a local lets the null check smart-cast, which reading the state property
        // twice would not allow.
        val error: String? = errorState.value
        if (error != null) {
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}
