package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Eco
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.HeartBroken
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Straighten
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Тела общих лямбд паспорта из [ComposableSingletonsPassportKt]: подписи кнопок и заголовков, иконки.

@Composable
internal fun PassportLambda1(scope: LazyItemScope) {
    Text("Задач нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportLambda2(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda3() {
    Text("Наблюдение и его фото пропадут из паспорта.")
}

@Composable
internal fun PassportLambda4() {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

@Composable
internal fun PassportLambda5(scope: RowScope) {
    Icon(Icons.Outlined.Eco, contentDescription = null)
    Text("Растёт")
}

@Composable
internal fun PassportLambda6() {
    Text("Удалить событие?")
}

@Composable
internal fun PassportLambda7(scope: RowScope) {
    Icon(Icons.Outlined.HeartBroken, contentDescription = null)
    Text("Погибло")
}

@Composable
internal fun PassportLambda8(scope: RowScope) {
    Icon(Icons.Outlined.Archive, contentDescription = null)
    Text("В архиве")
}

@Composable
internal fun PassportLambda9() {
    Text("Запись события будет аннулирована и пропадёт из ленты.")
}

@Composable
internal fun PassportLambda10(scope: RowScope) {
    Text("Все фото")
}

@Composable
internal fun PassportLambda11(scope: RowScope) {
    Text("В архив")
}

@Composable
internal fun PassportLambda12(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportLambda13() {
    Icon(Icons.Outlined.Archive, contentDescription = null)
}

@Composable
internal fun PassportLambda14(scope: RowScope) {
    CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
    Text("Загружаю…")
}

@Composable
internal fun PassportLambda15() {
    Text("Убрать растение в архив?")
}

@Composable
internal fun PassportLambda16(scope: RowScope) {
    Icon(Icons.Outlined.Event, contentDescription = null)
    Text("Задачи", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportLambda17(scope: RowScope) {
    Text("Запланировать")
}

@Composable
internal fun PassportLambda18(scope: RowScope) {
    Icon(Icons.Outlined.Visibility, contentDescription = null)
    Text("Наблюдения", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportLambda19(scope: RowScope) {
    Text("Записать")
}

@Composable
internal fun PassportLambda20() {
    Text("Растение пропадёт из списков. История сохраняется.")
}

@Composable
internal fun PassportLambda21() {
    Text("Погода")
}

@Composable
internal fun PassportLambda22(scope: RowScope) {
    Text("Наблюдений нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportLambda23(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda24(scope: RowScope) {
    Icon(Icons.Outlined.Straighten, contentDescription = null)
    Text("Замеры", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportLambda25(scope: RowScope) {
    Text("Замерить")
}

@Composable
internal fun PassportLambda26(scope: RowScope) {
    Text("Замеров нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportLambda27() {
    Icon(Icons.Outlined.WbSunny, contentDescription = null)
}

@Composable
internal fun PassportLambda28(scope: RowScope) {
    Icon(Icons.Outlined.History, contentDescription = null)
    Text("История", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportLambda29() {
    Text("Задачи")
}

@Composable
internal fun PassportLambda30(scope: LazyItemScope) {
    Text("Событий нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportLambda31(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportLambda32(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportLambda33(scope: RowScope) {
    Text("Показать ещё")
}

@Composable
internal fun PassportLambda34(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportLambda35() {
    Text("Наблюдения")
}

@Composable
internal fun PassportLambda36() {
    Text("Замеры")
}

@Composable
internal fun PassportLambda37(scope: RowScope) {
    Text("Свернуть")
}

@Composable
internal fun PassportLambda38(scope: RowScope) {
    Text("Запланировать")
}

@Composable
internal fun PassportLambda39() {
    Text("Фото")
}

@Composable
internal fun PassportLambda40() {
    Text("Урожай")
}

@Composable
internal fun PassportLambda41(scope: RowScope) {
    Text("Сохранить")
}

@Composable
internal fun PassportLambda42() {
    Text("Растение")
}

@Composable
internal fun PassportLambda43() {
    Text("Поиск")
}

@Composable
internal fun PassportLambda44() {
    Text("Название, препарат, дата")
}

@Composable
internal fun PassportLambda45() {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

@Composable
internal fun PassportLambda46() {
    Icon(Icons.Outlined.Search, contentDescription = null)
}

@Composable
internal fun PassportLambda47() {
    Icon(Icons.Outlined.Close, contentDescription = "Очистить")
}

@Composable
internal fun PassportLambda48(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda49(scope: RowScope) {
    Text("Сохранить")
}

@Composable
internal fun PassportLambda50() {
    Icon(Icons.Outlined.Check, contentDescription = null)
}

@Composable
internal fun PassportLambda51() {
    Icon(Icons.Outlined.Delete, contentDescription = "Удалить событие")
}

@Composable
internal fun PassportLambda52() {
    Icon(Icons.Outlined.Event, contentDescription = null)
}

@Composable
internal fun PassportLambda53() {
    Text("Новая задача")
}

@Composable
internal fun PassportLambda54() {
    Text("Изменить задачу")
}

@Composable
internal fun PassportLambda55() {
    Icon(Icons.Outlined.Straighten, contentDescription = null)
}

@Composable
internal fun PassportLambda56() {
    Text("Удалить наблюдение?")
}

@Composable
internal fun PassportLambda57() {
    Text("Замер")
}

@Composable
internal fun PassportLambda58() {
    Icon(Icons.Outlined.Visibility, contentDescription = null)
}

@Composable
internal fun PassportLambda59(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda60(scope: RowScope) {
    Text("Сохранить")
}

@Composable
internal fun PassportLambda61(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda62(scope: RowScope) {
    Icon(Icons.Outlined.History, contentDescription = null)
    Text("Раньше в этой категории", style = MaterialTheme.typography.titleSmall)
}

@Composable
internal fun PassportLambda63() {
    Text("Наблюдение")
}

@Composable
internal fun PassportLambda64(scope: RowScope) {
    Text("Закрыть")
}

@Composable
internal fun PassportLambda65(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportLambda66() {
    Icon(Icons.Outlined.Visibility, contentDescription = null)
}

@Composable
internal fun PassportLambda67(scope: LazyItemScope) {
    Text("Урожай по годам", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportLambda68(scope: RowScope) {
    Icon(Icons.Outlined.PhotoLibrary, contentDescription = null)
    Text("Фото растения", style = MaterialTheme.typography.titleLarge)
}

@Composable
internal fun PassportLambda69(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda70() {
    Icon(Icons.Outlined.Close, contentDescription = "Закрыть")
}

@Composable
internal fun PassportLambda71() {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

@Composable
internal fun PassportLambda72() {
    Text("Удалить фото?")
}

@Composable
internal fun PassportLambda73() {
    Text("Фото пропадёт из паспорта.")
}

@Composable
internal fun PassportLambda74(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportLambda75(scope: RowScope) {
    Text("В архив")
}
