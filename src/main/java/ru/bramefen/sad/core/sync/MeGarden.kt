/*
 * Serializable garden entry with a required id; name and role may be null.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class MeGarden(val id: String, val name: String?, val role: String?)
