package ru.bramefen.sad.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/** Цвет предупреждения (удалённые сезонные работы). */
val Warn = Color(0xFFB45309)

/** Material 3 тема сада; размер шрифта умножается на [Repo.fontScale]. */
@Composable
fun GardenTheme(content: @Composable () -> Unit) {
    val scale by Repo.get(LocalContext.current).fontScale.collectAsState()
    val density = LocalDensity.current
    MaterialTheme(colorScheme = lightColorScheme(primary = Color(0xFF2E7D32), secondary = Color(0xFF6D4C41))) {
        CompositionLocalProvider(LocalDensity provides Density(density.density, density.fontScale * scale), content = content)
    }
}
