/*
 * Bundles the passport list inputs so they can serve as a LazyListScope builder, and invoke
 * forwards them all, with the scope last, to passportLazyContent. The MutableState fields are
 * passed on as the same objects, so any change made through them is visible to their owner. The
 * plain fields are fixed at construction, so new query, count or event values need a new instance.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState

class PassportListContent(
    private val p: ProjectionState,
    private val query: String,
    private val categories: List<String>,
    private val visible: PlantState?,
    private val repo: Repo,
    private val visibleCount: Int,
    private val ui: MutableState<PassportUi>,
    private val filteredEvents: List<Event>,
    private val visibleEvents: List<Event>,
    private val pendingArchivePlant: MutableState<PlantState?>,
    private val plantId: String,
    private val pendingDelete: MutableState<String?>,
    private val weather: MutableState<String>,
    private val weatherLoading: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The arguments are positional, so their order must match passportLazyContent's parameter
        // list.
        passportLazyContent(
            p,
            query,
            categories,
            visible,
            repo,
            visibleCount,
            ui,
            filteredEvents,
            visibleEvents,
            pendingArchivePlant,
            plantId,
            pendingDelete,
            weather,
            weatherLoading,
            scope,
        )
    }
}
