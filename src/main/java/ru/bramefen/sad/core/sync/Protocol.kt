/*
 * Defines the shared wire JSON settings, the event payload serializer and the global scope name
 * for sync.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import ru.bramefen.sad.core.event.EventPayload

const val SCOPE_GLOBAL = "global"

/** Общий kotlinx.serialization config. */
val wireJson: Json =
    Json {
        // Polymorphic subclasses are tagged by a "type" key.
        classDiscriminator = "type"
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

val payloadSerializer: KSerializer<EventPayload> = EventPayload.serializer()
