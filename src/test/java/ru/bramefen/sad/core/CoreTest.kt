/*
 * JVM tests of the core model with no Android parts. They cover how Projector resolves conflicting
 * events on replay, the UUIDv7 string layout, the wire JSON form of events, the bundled
 * maintenance catalog and dueMaintenance. Every event is built by ev for garden g1, with the same
 * occurred and recorded time.
 */
package ru.bramefen.sad.core

import java.time.LocalDate
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType
import ru.bramefen.sad.core.event.EquipmentRegistered
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.MaintenanceHourAnchor
import ru.bramefen.sad.core.event.MaintenancePerformed
import ru.bramefen.sad.core.event.MaintenanceRuleAdded
import ru.bramefen.sad.core.event.PhotoAdded
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.PlantStatusChanged
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.core.event.TagUnassigned
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.maintenance.BundledMaintenanceCatalog
import ru.bramefen.sad.core.maintenance.dueMaintenance
import ru.bramefen.sad.core.projection.Projector
import ru.bramefen.sad.core.sync.wireJson

class CoreTest {
    /**
     * seq is appended to each id, so that two events with the same timestamp still get different
     * ids.
     */
    private var seq = 0
    private fun ev(at: Long, payload: EventPayload, plantId: String? = null) =
        Event(UuidGen.v7(at) + (seq++), gardenId = "g1", plantId = plantId, payload = payload, occurredAtMs = at, recordedAtMs = at, origin = "test")

    @Test fun replayKeepsLastWriterFirstRowVoidsAndLastTag() {
        val p = Projector()
        p.applyAll(listOf(
            ev(10, PlantRegistered("p1", note = "first")),
            ev(30, PlantStatusChanged(PlantStatus.DEAD), "p1"),
            ev(20, PlantStatusChanged(PlantStatus.GROWING), "p1"), // older: loses
            ev(10, PhotoAdded("ph1", "a".repeat(64), "image/jpeg", takenAtMs = 1), "p1"),
            ev(40, PhotoAdded("ph1", "b".repeat(64), "image/jpeg", takenAtMs = 2), "p1"), // same id: first wins
            ev(50, RecordVoided(VoidTargetType.PHOTO, "ph1")),
            ev(60, TagAssigned("t1", "p1")),
            ev(70, TagUnassigned("t1", "p1")),
            ev(80, TagAssigned("t1", "p2")),
        ))
        val s = p.state
        // The 30 ms DEAD change wins over the 20 ms GROWING change that follows it in the list, so
        // order is decided by time, not by list position.
        assertEquals(PlantStatus.DEAD, s.plants["p1"]!!.status.value)
        assertEquals("a".repeat(64), s.photos["ph1"]!!.sha256)
        assertTrue(s.isVoided(VoidTargetType.PHOTO, "ph1"))
        // The only photo is voided, so the plant has no current photo.
        assertNull(s.currentPhotoId("p1"))
        // t1 was assigned to p1, unassigned, then assigned to p2, so it resolves to p2.
        assertEquals("p2", s.resolveTag("t1"))
    }

    @Test fun uuidV7IsTimeOrderedAndVersioned() {
        val a = UuidGen.v7(1_000)
        val b = UuidGen.v7(2_000)
        // The timestamp comes first in fixed-width lowercase hex, so plain string order follows
        // time order.
        assertTrue(a < b)
        // In the 8-4-4-4-12 form, index 14 is the version digit and index 19 holds the variant
        // bits 10xx, which gives 8, 9, a or b.
        assertEquals('7', a[14])
        assertTrue(a[19] in "89ab")
    }

    @Test fun eventWireJsonRoundTripsWithType() {
        val e = ev(5, RecordVoided(VoidTargetType.TASK, "t1", "deleted"))
        val text = wireJson.encodeToString(Event.serializer(), e)
        val payload = wireJson.parseToJsonElement(text).jsonObject["payload"]!!.jsonObject
        // The payload carries a snake_case "type" discriminator, and the enum goes out in lower
        // case.
        assertEquals("record_voided", payload["type"]!!.jsonPrimitive.content)
        assertEquals("task", payload["targetType"]!!.jsonPrimitive.content)
        assertEquals(e, wireJson.decodeFromString(Event.serializer(), text))
    }

    @Test fun bundledCatalogValidatesAndResolvesEveryKind() {
        val catalog = BundledMaintenanceCatalog.catalog
        // validate returns a list of problems, so an empty list means the catalog is consistent.
        assertTrue(catalog.validate().isEmpty())
        EquipmentKind.entries.forEach { kind ->
            val resolved = catalog.resolve(kind, EquipmentPowerType.PETROL, null, null, null)
            assertEquals(kind, resolved!!.template.equipmentKind)
            assertTrue(resolved.rules.isNotEmpty())
        }
    }

    @Test fun dueMaintenanceByHoursAndMonthsButNotWhenDone() {
        val p = Projector()
        val day = 86_400_000L
        p.applyAll(listOf(
            ev(0, EquipmentRegistered("e1", "Косилка", initialHours = 12.0)),
            ev(1, MaintenanceRuleAdded("oil", "e1", "Масло", initialHourThresholds = listOf(5.0), hourInterval = 50.0)),
            ev(2, MaintenanceRuleAdded("plug", "e1", "Свеча", calendarIntervalMonths = 12)),
            ev(3, MaintenanceRuleAdded("blade", "e1", "Нож", hourInterval = 10.0, hourIntervalAnchor = MaintenanceHourAnchor.SINCE_LAST_COMPLETION)),
            ev(4, MaintenancePerformed("r1", "e1", "blade", "1970-01-01", 11.0)),
        ))
        // The equipment has 12 hours. Oil is due at its first threshold of 5. Plug is due 12
        // months after day 0, where its rule was added. Blade was last done at 11 hours, only 1
        // hour ago against its 10-hour interval, so it is not due.
        val due = dueMaintenance(p.state, "e1", 5, LocalDate.ofEpochDay(400)).associateBy { it.rule.id }
        assertEquals(5.0, due["oil"]!!.hourThreshold)
        assertEquals(LocalDate.ofEpochDay(0).plusMonths(12), due["plug"]!!.calendarDate)
        assertNull(due["blade"])
        // On day 10 the 12-month plug date is still far off, so plug is not listed.
        assertTrue(dueMaintenance(p.state, "e1", 5, LocalDate.ofEpochDay(10)).none { it.rule.id == "plug" })
    }
}
