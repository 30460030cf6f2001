package ru.bramefen.sad.android

/** Нехватка ресурса: сколько нужно и сколько есть. */
data class Shortage(val name: String, val need: String, val have: String)
