package ru.bramefen.sad.core.projection

// небольшой helper для lowercase-имен enum'ов
fun Enum<*>.lname(): String = name.lowercase()
