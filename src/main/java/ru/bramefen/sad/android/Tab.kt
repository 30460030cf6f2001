/*
 * Pairs a Screen with the icon and title shown for its tab.
 */
package ru.bramefen.sad.android

import androidx.compose.ui.graphics.vector.ImageVector

data class Tab(val screen: Screen, val icon: ImageVector, val title: String)
