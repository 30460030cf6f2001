package ru.bramefen.sad.android

/**
 * Редактор создания карточки с чистого листа: растение (с необязательной меткой) или оборудование.
 */
sealed interface CreateEditor {
    /**
     * A null tagUid creates the plant without a tag.
     */
    data class Plant(val tagUid: String?) : CreateEditor
    data object Equipment : CreateEditor
}
