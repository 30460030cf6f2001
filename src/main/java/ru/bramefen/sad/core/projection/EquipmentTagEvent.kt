/*
 * Records a tag being assigned to, or removed from, one equipment item.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.EventKey

data class EquipmentTagEvent(val key: EventKey, val equipmentId: String, val assigned: Boolean)
