package ru.bramefen.sad.android

/** Действие в шапке паспорта. */
enum class PassportTopAction {
    /**
     * Declaration order fixes each entry's ordinal; reordering changes ordinal values.
     */
    EDIT,
    DELETE,
}
