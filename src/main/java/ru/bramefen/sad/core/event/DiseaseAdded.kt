package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Справочник болезней/вредителей.
 *
 * Поля [latinName], [note], [photoIds] опциональны: если их нет в данных,
 * они десериализуются как null.
 */
@Serializable
@SerialName("disease_added")
data class DiseaseAdded(
    val diseaseId: String,
    val name: String,
    val agentType: AgentType,
    val latinName: String? = null,
    val note: String? = null,
    /** Идентификаторы фото болезни. */
    val photoIds: List<String>? = null,
) : EventPayload
