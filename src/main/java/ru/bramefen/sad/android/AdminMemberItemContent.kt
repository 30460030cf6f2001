/*
 * Renders one member row of a lazy list as a translucent full-width card, working out per row
 * whether the viewer may manage that member and passing that flag on to AdminMemberCardBody.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

internal class AdminMemberItemContent(
    private val items: List<MemberRow>,
    private val repo: Repo,
    private val ownedGardens: Set<String>,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, and itemScope is not used. Example: a non-admin who owns
        // garden g1 can manage a non-owner member of g1 but not one of g2.
        val m = items[index]
        // Admins and garden owners may manage other members, except themselves and the owner.
        val canManage = (repo.isAdmin || m.gardenId in ownedGardens) && m.userId != repo.userId && m.role != "owner"
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors =
                CardDefaults.cardColors(
                    containerColor =
                        MaterialTheme.colorScheme.surfaceVariant.copy(
                            alpha = 0.45f,
                        ),
                ),
        ) { AdminMemberCardBody(canManage, m, repo, coroutineScope) }
    }
}
