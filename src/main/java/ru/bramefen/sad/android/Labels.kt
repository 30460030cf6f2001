/*
 * Turns domain values into Russian display text and cleans up typed numbers. Numbers and ISO dates
 * are formatted, and unit, severity, category and event payload codes become labels; most unknown
 * codes come back unchanged. Reference entries are read as JSON string fields, and plantTitle
 * joins species and cultivar names found in a ProjectionState. Option lists pair a key with a
 * label, and the dialogs turn the key back into an enum.
 */
package ru.bramefen.sad.android

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Collator
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.HarvestRecorded
import ru.bramefen.sad.core.event.MeasureUnit
import ru.bramefen.sad.core.event.MeasurementRecorded
import ru.bramefen.sad.core.event.ObservationAdded
import ru.bramefen.sad.core.event.PhotoAdded
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.PlantStatusChanged
import ru.bramefen.sad.core.event.PlantUpdated
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.core.event.TagUnassigned
import ru.bramefen.sad.core.event.TaskDone
import ru.bramefen.sad.core.event.TaskKind
import ru.bramefen.sad.core.event.TaskPlanned
import ru.bramefen.sad.core.event.TaskSkipped
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

/** Оставляет цифры и один десятичный разделитель (запятая становится точкой). */
@JvmName("decimalInputOf")
fun String.decimalInput(): String {
    // The flag is local to the call, so each call starts with no separator. The filter sets it on
    // the first dot it keeps and drops every later dot. For example, "1,2.3a" maps to "1.2.3a" and
    // filters to "1.23". Signs, spaces and letters are dropped, so "-5" becomes "5", and "" stays
    // "".
    var separator = false
    // The map runs first, so a comma and a dot compete for the same single separator.
    return map { if (it == ',') '.' else it }
        .filter { it.isDigit() || (it == '.' && !separator).also { ok -> if (ok) separator = true } }
        .joinToString("")
}

fun decimalInput(s: String): String = s.decimalInput()

/** Число без хвостовых нулей, до трёх знаков: 40.0 → "40", 0.020 → "0.02". */
@JvmName("gardenDecimalOf")
fun Double.gardenDecimal(): String =
    BigDecimal.valueOf(this).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/**
 * Rounds HALF_UP at three places, starting from the Double's decimal string, so 1.2345 gives
 * "1.235". toPlainString avoids exponent form for large values. NaN or infinity make
 * BigDecimal.valueOf throw.
 */
fun gardenDecimal(v: Double): String = v.gardenDecimal()

/** Единица измерения по-русски: "ml" → "мл". */
fun unitLabel(unit: String?): String = when (unit) {
    // Null gives an empty string so callers can append it. Any other unlisted code is returned
    // unchanged.
    null -> ""
    "l" -> "л"
    "ml" -> "мл"
    "kg" -> "кг"
    "g" -> "г"
    "pcs" -> "шт"
    else -> unit
}

/** Строковое поле записи справочника. */
fun refField(e: RefEntry?, name: String): String? = (e?.fields?.get(name)?.value as? JsonPrimitive)?.contentOrNull

/**
 * Null when the entry is missing, lacks the field, holds a non-primitive there, or holds JSON
 * null.
 */
fun refName(e: RefEntry?): String? = refField(e, "name")

/**
 * Keys are lowercase enum names, so WATERING gives "watering". The task dialog looks titles up by
 * this key and uppercases it for TaskKind.valueOf. The when has no else branch, so a new TaskKind
 * needs a label here.
 */
val taskKindOptions: List<Pair<String, String>> = TaskKind.entries.map {
    it.name.lowercase() to when (it) {
        TaskKind.WATERING -> "Полив"
        TaskKind.PRUNING -> "Обрезка"
        TaskKind.FEEDING -> "Подкормка"
        TaskKind.TREATMENT -> "Обработка"
        TaskKind.COVERING -> "Укрытие"
        TaskKind.OTHER -> "Другое"
    }
}

/**
 * The key equals the lowercase Metric name; the measurement dialog uppercases it for
 * Metric.valueOf, and eventLabel compares against it.
 */
val metricOptions: List<Pair<String, String>> = listOf("trunk_girth_cm" to "Обхват штамба, см")

/** Ключ — имя константы [MeasureUnit]. */
val measureUnitOptions: List<Pair<String, String>> = MeasureUnit.entries.map { it.name to unitLabel(it.name.lowercase()) }

val batteryOptions = listOf("12 В", "18 В", "20 В", "36 В", "40 В", "56 В", "82 В")
val engineOilViscosityOptions = listOf("SAE 30", "5W-30", "10W-30", "10W-40", "15W-40")
val twoStrokeOilTypeOptions = listOf("Минеральное", "Полусинтетическое", "Синтетическое")
val twoStrokeOilSpecificationOptions = listOf("API TC", "JASO FB", "JASO FC", "JASO FD", "ISO-L-EGD")
val fourStrokeOilSpecificationOptions = listOf("API SJ", "API SL", "API SM", "API SN", "API SP")

/**
 * Built once for the Russian locale, so comparisons follow that locale's collation rather than raw
 * character codes.
 */
private val russianCollator: Collator = Collator.getInstance(Locale.forLanguageTag("ru"))

fun compareRussianText(a: String, b: String): Int = russianCollator.compare(a, b)

/** Вид и сорт растения: «Яблоня «Антоновка»». */
fun plantTitle(st: ProjectionState, plant: PlantState): String =
    listOfNotNull(refName(st.species[plant.speciesId.value]), refName(st.cultivars[plant.cultivarId.value])?.let { "«$it»" })
        .joinToString(" ").ifBlank { "Растение" }

/** Группа культур вида растения ("pome", "berry", …). */
fun plantGroupOf(st: ProjectionState, plant: PlantState): String? = refField(st.species[plant.speciesId.value], "group")

/** ISO-дата как "05.03.2025"; нераспознанная строка — как есть. */
fun gardenDate(iso: String): String =
    runCatching { LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) }.getOrDefault(iso)

/**
 * The map is rebuilt on every call; an unknown or differently cased code comes back unchanged.
 */
fun observationSeverityLabel(s: String): String =
    mapOf("info" to "инфо", "low" to "слабо", "medium" to "средне", "high" to "сильно")[s] ?: s

/**
 * eventLabel passes the lowercase ObservationCategory name here; an unmatched name is shown raw.
 */
fun observationCategoryLabel(c: String): String = mapOf(
    "disease" to "Болезнь", "pest" to "Вредитель", "symptom" to "Симптом", "treatment" to "Лечение",
    "phenophase" to "Фенофаза", "lifecycle" to "Жизненный цикл", "note" to "Заметка",
)[c] ?: c

/** Слово после числа: 1 вложение, 3 вложения, 5 вложений. */
fun attachmentCountLabel(n: Int): String = when {
    // Checked first because 11 to 14 take the genitive plural whatever their last digit. So 11
    // gives "вложений", 21 "вложение", 22 "вложения" and 112 "вложений". A negative n keeps its
    // sign under %, so -1 reaches the last branch.
    n % 100 in 11..14 -> "вложений"
    n % 10 == 1 -> "вложение"
    n % 10 in 2..4 -> "вложения"
    else -> "вложений"
}

/** Строка ленты событий растения. */
fun eventLabel(p: EventPayload): String = when (p) {
    is PlantRegistered -> "Растение зарегистрировано"
    is PlantUpdated -> "Карточка изменена"
    is PlantStatusChanged -> "Статус: " + when (p.status) {
        // This when has no else branch, so every PlantStatus needs a wording here.
        PlantStatus.GROWING -> "растёт"
        PlantStatus.DEAD -> "погибло"
        PlantStatus.ARCHIVED -> "в архиве"
    }
    is TagAssigned -> "Привязана метка ${p.tagUid}"
    is TagUnassigned -> "Отвязана метка ${p.tagUid}"
    is TaskPlanned -> "Запланировано: ${p.title} на ${gardenDate(p.scheduledOn)}"
    is TaskDone -> "Задача выполнена ${gardenDate(p.doneOn)}"
    is TaskSkipped -> "Задача отменена"
    is ObservationAdded -> "${observationCategoryLabel(p.category.name.lowercase())}: ${p.title}"
    is MeasurementRecorded -> "${metricOptions.firstOrNull { it.first == p.metric.name.lowercase() }?.second ?: "Замер"}: ${p.value.gardenDecimal()}"
    is HarvestRecorded -> "Урожай ${p.year}: ${p.amount.gardenDecimal()} ${unitLabel(p.unit.name.lowercase())}"
    is PhotoAdded -> "Фото"
    is RecordVoided -> "Запись удалена"
    else -> p::class.simpleName ?: "Событие"
}
