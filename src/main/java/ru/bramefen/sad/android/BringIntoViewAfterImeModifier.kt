/*
 * Uses composed so that each element gets its own remembered requester, coroutine scope and
 * pending job. The focus callback holds the only control flow: it cancels whatever job is stored,
 * and when focus was gained it starts a new one that waits and then asks the requester to scroll.
 * The requester must be attached through bringIntoViewRequester for that later call to work.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * When the element gains focus, waits briefly for the soft keyboard to
 * settle and then brings the element into view. A new focus change
 * cancels any pending request.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun Modifier.bringIntoViewAfterIme(): Modifier = composed {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // This scope belongs to the composition, so a pending job also stops when the element leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Keeps the last launched job across recompositions so the next focus event can cancel it; it
    // stays null until focus is first gained.
    var pendingFocus by remember { mutableStateOf<Job?>(null) }
    this
        .bringIntoViewRequester(bringIntoViewRequester)
        .onFocusChanged { state ->
            pendingFocus?.cancel()
            if (state.isFocused) {
                // The cancel above has already run, so losing focus within the delay stops this
                // scroll, and repeated focus gains leave only the newest job alive.
                pendingFocus = coroutineScope.launch {
                    delay(FOCUS_NUDGE_DELAY_MS)
                    bringIntoViewRequester.bringIntoView()
                }
            }
        }
}

/**
 * Milliseconds between gaining focus and requesting the scroll.
 */
private const val FOCUS_NUDGE_DELAY_MS = 300L
