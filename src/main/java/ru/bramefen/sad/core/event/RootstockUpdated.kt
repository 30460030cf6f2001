package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Update an existing rootstock.
 */
@Serializable
@SerialName("rootstock_updated")
data class RootstockUpdated(
    val rootstockId: String,
    val fields: JsonObject,
) : EventPayload
