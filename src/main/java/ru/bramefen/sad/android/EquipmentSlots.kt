/*
 * Holds the fixed labels and icons for the static slots of an equipment passport screen as
 * composable lambdas that are created once and then shared. Each EquipmentSlots property wraps one
 * private body object through composableLambdaInstance. Plain entries are cast with a checked
 * `as`, while RowScope entries take their type through unchecked. Every body object extends
 * PlainBody or RowBody, which holds a Compose-compiled lambda and hands it the raw Composer and
 * changed arguments. At run time, Compose invokes the ComposableLambda, which calls the body's
 * invoke, which runs the stored lambda and emits one Text or Icon.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.automirrored.outlined.ListAlt
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.material.icons.outlined.Report
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas created once and shared, so recomposition reuses the same instances.
object EquipmentSlots {
    internal val hoursIcon: @Composable () -> Unit = composableLambdaInstance(-638686581, false, HoursIconBody.INSTANCE) as @Composable () -> Unit

    /**
     * Draws the same Build icon as historyMaintenanceIcon but through its own instance and key, so
     * changing one body leaves the other slot as it is.
     */
    internal val maintenanceIcon: @Composable () -> Unit = composableLambdaInstance(-32911799, false, MaintenanceIconBody.INSTANCE) as @Composable () -> Unit

    /**
     * Function3 entries take a RowScope receiver, so they can only be passed to slots typed
     * RowScope.() -> Unit. They take that type through [unchecked], so a mismatch with the slot
     * type surfaces only at run time.
     */
    internal val maintenanceSaveButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-245014502, false, MaintenanceSaveButtonBody.INSTANCE))

    /**
     * unchecked infers T from this property's declared type, so the line compiles whatever type is
     * declared. The cast really happens when Compose invokes the lambda with a RowScope, a
     * Composer and an Int.
     */
    internal val maintenanceCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-339793715, false, MaintenanceCancelButtonBody.INSTANCE))

    /**
     * This is the title entry for the maintenance-done dialog. Its body is
     * MaintenanceDoneTitleBody, which is defined far below the maintenance buttons, so body order
     * does not follow property order.
     */
    internal val maintenanceDoneTitle: @Composable () -> Unit = composableLambdaInstance(-1951297825, false, MaintenanceDoneTitleBody.INSTANCE) as @Composable () -> Unit

    internal val maintenanceHoursLabel: @Composable () -> Unit = composableLambdaInstance(939201668, false, MaintenanceHoursLabelBody.INSTANCE) as @Composable () -> Unit

    /**
     * Emits only the one-letter unit text from MaintenanceHoursSuffixBody. It is kept separate
     * from maintenanceHoursLabel so the label and the unit can go in different slots.
     */
    internal val maintenanceHoursSuffix: @Composable () -> Unit = composableLambdaInstance(-985074117, false, MaintenanceHoursSuffixBody.INSTANCE) as @Composable () -> Unit

    /**
     * Property initialisers run top to bottom when the object is first touched, so all seventy-one
     * bodies are created together on first access.
     */
    internal val maintenanceNoteLabel: @Composable () -> Unit = composableLambdaInstance(-1821433247, false, MaintenanceNoteLabelBody.INSTANCE) as @Composable () -> Unit

    internal val maintenanceNotePlaceholder: @Composable () -> Unit = composableLambdaInstance(-152298111, false, MaintenanceNotePlaceholderBody.INSTANCE) as @Composable () -> Unit

    /**
     * regulationIcon and templatePreviewIcon both draw ListAlt. They stay as two entries with
     * distinct keys rather than one shared value.
     */
    internal val regulationIcon: @Composable () -> Unit = composableLambdaInstance(1688953583, false, RegulationIconBody.INSTANCE) as @Composable () -> Unit

    internal val regulationTitle: @Composable () -> Unit = composableLambdaInstance(1873780600, false, RegulationTitleBody.INSTANCE) as @Composable () -> Unit

    internal val templatePreviewIcon: @Composable () -> Unit = composableLambdaInstance(1790132582, false, TemplatePreviewIconBody.INSTANCE) as @Composable () -> Unit

    /**
     * Text is emitted inside the RowScope receiver but never uses it. The row scope only matters
     * for the type of slot that accepts this entry.
     */
    internal val regulationMarkDoneButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1913262494, false, RegulationMarkDoneButtonBody.INSTANCE))

    internal val templatePreviewTitle: @Composable () -> Unit = composableLambdaInstance(473362643, false, TemplatePreviewTitleBody.INSTANCE) as @Composable () -> Unit

    internal val tagsIcon: @Composable () -> Unit = composableLambdaInstance(-1561704091, false, TagsIconBody.INSTANCE) as @Composable () -> Unit

    internal val tagsTitle: @Composable () -> Unit = composableLambdaInstance(650711846, false, TagsTitleBody.INSTANCE) as @Composable () -> Unit

    internal val regulationAddButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-379569095, false, RegulationAddButtonBody.INSTANCE))

    internal val noTagsText: @Composable () -> Unit = composableLambdaInstance(716492204, false, NoTagsTextBody.INSTANCE) as @Composable () -> Unit

    internal val tagIcon: @Composable () -> Unit = composableLambdaInstance(-52325187, false, TagIconBody.INSTANCE) as @Composable () -> Unit

    /**
     * unassignTagIcon, unassignTagTitle and unassignTagText supply the icon, title and body text
     * of one confirmation. The matching buttons are unassignTagConfirmButton and
     * unassignTagCancelButton further down.
     */
    internal val unassignTagIcon: @Composable () -> Unit = composableLambdaInstance(-129704287, false, UnassignTagIconBody.INSTANCE) as @Composable () -> Unit

    internal val unassignTagTitle: @Composable () -> Unit = composableLambdaInstance(-1378204456, false, UnassignTagTitleBody.INSTANCE) as @Composable () -> Unit

    internal val unassignTagText: @Composable () -> Unit = composableLambdaInstance(1706275636, false, UnassignTagTextBody.INSTANCE) as @Composable () -> Unit

    internal val brokenIcon: @Composable () -> Unit = composableLambdaInstance(-593817065, false, BrokenIconBody.INSTANCE) as @Composable () -> Unit

    internal val brokenTitle: @Composable () -> Unit = composableLambdaInstance(-1671547186, false, BrokenTitleBody.INSTANCE) as @Composable () -> Unit

    internal val brokenReasonLabel: @Composable () -> Unit = composableLambdaInstance(1948130904, false, BrokenReasonLabelBody.INSTANCE) as @Composable () -> Unit

    /**
     * The placeholder text starts with "For example". Like maintenanceNotePlaceholder, it shows a
     * sample input rather than a label.
     */
    internal val brokenReasonPlaceholder: @Composable () -> Unit = composableLambdaInstance(1138303413, false, BrokenReasonPlaceholderBody.INSTANCE) as @Composable () -> Unit

    internal val repairedIcon: @Composable () -> Unit = composableLambdaInstance(570331190, false, RepairedIconBody.INSTANCE) as @Composable () -> Unit

    internal val regulationCloseButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1708309858, false, RegulationCloseButtonBody.INSTANCE))

    internal val regulationCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(2063278380, false, RegulationCancelButtonBody.INSTANCE))

    internal val templatePreviewCloseButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-449278929, false, TemplatePreviewCloseButtonBody.INSTANCE))

    internal val tagsUnassignButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1192622404, false, TagsUnassignButtonBody.INSTANCE))

    internal val assignTagButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1749548170, false, AssignTagButtonBody.INSTANCE))

    internal val replaceTagButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1883915946, false, ReplaceTagButtonBody.INSTANCE))

    internal val tagsCloseButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1950679943, false, TagsCloseButtonBody.INSTANCE))

    internal val repairedTitle: @Composable () -> Unit = composableLambdaInstance(1888259518, false, RepairedTitleBody.INSTANCE) as @Composable () -> Unit

    internal val repairedText: @Composable () -> Unit = composableLambdaInstance(1480235903, false, RepairedTextBody.INSTANCE) as @Composable () -> Unit

    internal val unassignTagConfirmButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(936284120, false, UnassignTagConfirmButtonBody.INSTANCE))

    internal val unassignTagCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1849891241, false, UnassignTagCancelButtonBody.INSTANCE))

    /**
     * This icon and nextPhotoIcon are the only two entries whose bodies give a contentDescription,
     * so they are the only ones that screen readers announce. Every other icon here passes null
     * and is treated as decorative.
     */
    internal val previousPhotoIcon: @Composable () -> Unit = composableLambdaInstance(1784612932, false, PreviousPhotoIconBody.INSTANCE) as @Composable () -> Unit

    /**
     * In the broken-status flow, the confirm text reads "To repair" and the cancel text reads
     * "Cancel". Several cancel entries in this object render the same word but are still separate
     * instances.
     */
    internal val brokenConfirmButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1719977561, false, BrokenConfirmButtonBody.INSTANCE))

    internal val brokenCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(322774598, false, BrokenCancelButtonBody.INSTANCE))

    internal val repairedConfirmButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1233281937, false, RepairedConfirmButtonBody.INSTANCE))

    internal val nextPhotoIcon: @Composable () -> Unit = composableLambdaInstance(1836330877, false, NextPhotoIconBody.INSTANCE) as @Composable () -> Unit

    internal val deletePhotoIcon: @Composable () -> Unit = composableLambdaInstance(-1200908492, false, DeletePhotoIconBody.INSTANCE) as @Composable () -> Unit

    internal val deletePhotoTitle: @Composable () -> Unit = composableLambdaInstance(962393717, false, DeletePhotoTitleBody.INSTANCE) as @Composable () -> Unit

    internal val deletePhotoText: @Composable () -> Unit = composableLambdaInstance(-2123006014, false, DeletePhotoTextBody.INSTANCE) as @Composable () -> Unit

    /**
     * noAttachmentsText, noTagsText and noHistoryText are the empty-state texts, one for each list
     * section.
     */
    internal val noAttachmentsText: @Composable () -> Unit = composableLambdaInstance(-1169271370, false, NoAttachmentsTextBody.INSTANCE) as @Composable () -> Unit

    internal val attachmentIcon: @Composable () -> Unit = composableLambdaInstance(994030839, false, AttachmentIconBody.INSTANCE) as @Composable () -> Unit

    internal val attachmentCategoryIcon: @Composable () -> Unit = composableLambdaInstance(1025667961, false, AttachmentCategoryIconBody.INSTANCE) as @Composable () -> Unit

    internal val attachmentCategoryTitle: @Composable () -> Unit = composableLambdaInstance(-1105997126, false, AttachmentCategoryTitleBody.INSTANCE) as @Composable () -> Unit

    internal val repairedCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-611232226, false, RepairedCancelButtonBody.INSTANCE))

    internal val deletePhotoButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1033699116, false, DeletePhotoButtonBody.INSTANCE))

    internal val deletePhotoCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1431899957, false, DeletePhotoCancelButtonBody.INSTANCE))

    internal val addAttachmentButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1623425723, false, AddAttachmentButtonBody.INSTANCE))

    /**
     * manualCategoryButton, warrantyCategoryButton, receiptCategoryButton, serviceCategoryButton
     * and otherCategoryButton supply one choice each for the document-category question.
     * attachmentCategoryCancelButton closes that same set.
     */
    internal val manualCategoryButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-883136490, false, ManualCategoryButtonBody.INSTANCE))

    internal val noHistoryText: @Composable () -> Unit = composableLambdaInstance(-757980751, false, NoHistoryTextBody.INSTANCE) as @Composable () -> Unit

    internal val historyMaintenanceIcon: @Composable () -> Unit = composableLambdaInstance(-972809904, false, HistoryMaintenanceIconBody.INSTANCE) as @Composable () -> Unit

    internal val warrantyCategoryButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(2133889391, false, WarrantyCategoryButtonBody.INSTANCE))

    internal val receiptCategoryButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-211973658, false, ReceiptCategoryButtonBody.INSTANCE))

    internal val serviceCategoryButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(317032864, false, ServiceCategoryButtonBody.INSTANCE))

    internal val otherCategoryButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1441362063, false, OtherCategoryButtonBody.INSTANCE))

    internal val historyUsageIcon: @Composable () -> Unit = composableLambdaInstance(1016680972, false, HistoryUsageIconBody.INSTANCE) as @Composable () -> Unit

    internal val historyStatusIcon: @Composable () -> Unit = composableLambdaInstance(1271070379, false, HistoryStatusIconBody.INSTANCE) as @Composable () -> Unit

    internal val attachmentCategoryCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(2008220491, false, AttachmentCategoryCancelButtonBody.INSTANCE))

    internal val deleteRecordTitle: @Composable () -> Unit = composableLambdaInstance(1832507940, false, DeleteRecordTitleBody.INSTANCE) as @Composable () -> Unit

    internal val historyDeleteButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(865401563, false, HistoryDeleteButtonBody.INSTANCE))

    /**
     * historyCollapseButton and historyShowAllButton are two separate labels. Whatever decides
     * which one a row shows lives outside this file.
     */
    internal val historyCollapseButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1967087330, false, HistoryCollapseButtonBody.INSTANCE))

    internal val historyShowAllButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1979294926, false, HistoryShowAllButtonBody.INSTANCE))

    internal val deleteRecordConfirmButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1319803069, false, DeleteRecordConfirmButtonBody.INSTANCE))

    internal val deleteRecordText: @Composable () -> Unit = composableLambdaInstance(1117673118, false, DeleteRecordTextBody.INSTANCE) as @Composable () -> Unit

    /**
     * This is the last property initialiser. Since the initialisers run in order, an exception in
     * any body's constructor would abort the object's initialisation before this point.
     */
    internal val deleteRecordCancelButton: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(848495475, false, DeleteRecordCancelButtonBody.INSTANCE))
}

/**
 * Kotlin's `as` to a function type checks the arity, and a ComposableLambda reports 2 (it is a
 * Function2 first), so the RowScope entries take their type through this erased cast instead.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(lambda: Any): T = lambda as T

/**
 * A slot body in the JVM shape composableLambdaInstance calls (Function2<Composer, Int, *>). It runs
 * [body], which the Compose compiler builds as a ComposableLambda, through that raw shape: a class
 * implementing a @Composable function type itself gets a wrong generic bridge and fails with
 * AbstractMethodError, and a ComposableLambda passed as the block fails the arity check of a
 * RowScope slot.
 */
private abstract class PlainBody(private val body: @Composable () -> Unit) : Function2<Composer, Int, Unit> {
    /**
     * Returns the object itself, so XBody.INSTANCE and XBody are the same value. It is a getter
     * rather than a stored field, so it adds no state to any body.
     */
    val INSTANCE get() = this
    /**
     * changed is Compose's change bitmask for this call. It is passed on untouched so the stored
     * lambda skips or recomposes by the same rules as its caller. The cast goes through Any so
     * that the function-typed value is treated as a plain object. If body were not a
     * ComposableLambda, the cast would throw ClassCastException on the first composition.
     */
    override fun invoke(composer: Composer, changed: Int) {
        (body as Any as ComposableLambda).invoke(composer, changed)
    }
}

/** The same for RowScope slots (Function3<RowScope, Composer, Int, *>). */
private abstract class RowBody(private val body: @Composable RowScope.() -> Unit) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Same self-returning getter as in PlainBody. It exists so RowScope bodies are referenced the
     * same way as plain ones.
     */
    val INSTANCE get() = this
    /**
     * Arguments are forwarded in the Function3 order of RowScope, Composer, changed. The scope
     * must come first because a RowScope-receiver composable takes its receiver as the first JVM
     * parameter.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        (body as Any as ComposableLambda).invoke(scope, composer, changed)
    }
}

// Bodies, one per static slot of EquipmentPassportScreen: the word or icon of the slot.
private object HoursIconBody : PlainBody({ Icon(Icons.Outlined.Timer, contentDescription = null) })
/**
 * ListAlt comes from the AutoMirrored set, so it flips in right-to-left layouts. The other icons
 * in this file come from the plain Outlined set and are not mirrored.
 */
private object RegulationIconBody : PlainBody({ Icon(Icons.AutoMirrored.Outlined.ListAlt, contentDescription = null) })
/**
 * The titles are hard-coded Russian strings instead of string resources, so they stay the same
 * whatever the device locale is.
 */
private object RegulationTitleBody : PlainBody({ Text("Регламент") })
private object TemplatePreviewIconBody : PlainBody({ Icon(Icons.AutoMirrored.Outlined.ListAlt, contentDescription = null) })
private object RegulationMarkDoneButtonBody : RowBody({ Text("Отметить выполнение") })
private object TemplatePreviewTitleBody : PlainBody({ Text("Шаблон регламента") })
/**
 * The tags section title and each tag row use the same QrCode2 icon. A tag is drawn with that icon
 * even when it is an RFID tag rather than a QR code.
 */
private object TagsIconBody : PlainBody({ Icon(Icons.Outlined.QrCode2, contentDescription = null) })
private object TagsTitleBody : PlainBody({ Text("Метки QR / RFID") })
private object RegulationAddButtonBody : RowBody({ Text("Добавить") })
private object NoTagsTextBody : PlainBody({ Text("Метки не привязаны") })
private object TagIconBody : PlainBody({ Icon(Icons.Outlined.QrCode2, contentDescription = null) })
/**
 * Uses the same icon as HistoryMaintenanceIconBody, so a maintenance history entry looks like the
 * maintenance dialog icon.
 */
private object MaintenanceIconBody : PlainBody({ Icon(Icons.Outlined.Build, contentDescription = null) })
private object UnassignTagIconBody : PlainBody({ Icon(Icons.Outlined.LinkOff, contentDescription = null) })
private object UnassignTagTitleBody : PlainBody({ Text("Отвязать метку?") })
/**
 * Warns that the tag will stop opening this equipment. It is shown together with
 * UnassignTagTitleBody before the unassign confirmation.
 */
private object UnassignTagTextBody : PlainBody({ Text("Метка перестанет открывать эту технику.") })
private object BrokenIconBody : PlainBody({ Icon(Icons.Outlined.Report, contentDescription = null) })
private object BrokenTitleBody : PlainBody({ Text("Техника неисправна?") })
private object BrokenReasonLabelBody : PlainBody({ Text("Что случилось") })
private object BrokenReasonPlaceholderBody : PlainBody({ Text("Например: не заводится") })
/**
 * CheckCircle marks the repaired confirmation, as opposed to the Report icon used for the broken
 * flow and for status history entries.
 */
private object RepairedIconBody : PlainBody({ Icon(Icons.Outlined.CheckCircle, contentDescription = null) })
/**
 * Three different slots render "Close": this one, TemplatePreviewCloseButtonBody and
 * TagsCloseButtonBody. Changing the wording means editing all three.
 */
private object RegulationCloseButtonBody : RowBody({ Text("Закрыть") })
private object RegulationCancelButtonBody : RowBody({ Text("Отмена") })
private object MaintenanceSaveButtonBody : RowBody({ Text("Сохранить") })
private object TemplatePreviewCloseButtonBody : RowBody({ Text("Закрыть") })
private object TagsUnassignButtonBody : RowBody({ Text("Отвязать") })
private object AssignTagButtonBody : RowBody({ Text("Привязать метку") })
private object ReplaceTagButtonBody : RowBody({ Text("Заменить метку") })
private object TagsCloseButtonBody : RowBody({ Text("Закрыть") })
private object RepairedTitleBody : PlainBody({ Text("Техника отремонтирована?") })
/**
 * Quotes the status name «Исправна», which is the same word RepairedConfirmButtonBody renders. If
 * either text is renamed, the dialog and its button will disagree.
 */
private object RepairedTextBody : PlainBody({ Text("Статус сменится на «Исправна».") })
private object UnassignTagConfirmButtonBody : RowBody({ Text("Отвязать") })
private object UnassignTagCancelButtonBody : RowBody({ Text("Отмена") })
/**
 * This description means "Previous photo" and is the text that accessibility services read for the
 * left chevron.
 */
private object PreviousPhotoIconBody : PlainBody({ Icon(Icons.Outlined.ChevronLeft, contentDescription = "Предыдущее фото") })
private object MaintenanceCancelButtonBody : RowBody({ Text("Отмена") })
private object BrokenConfirmButtonBody : RowBody({ Text("В ремонт") })
private object BrokenCancelButtonBody : RowBody({ Text("Отмена") })
private object RepairedConfirmButtonBody : RowBody({ Text("Исправна") })
/**
 * The right chevron is described as "Next photo", which mirrors PreviousPhotoIconBody.
 */
private object NextPhotoIconBody : PlainBody({ Icon(Icons.Outlined.ChevronRight, contentDescription = "Следующее фото") })
private object DeletePhotoIconBody : PlainBody({ Icon(Icons.Outlined.Delete, contentDescription = null) })
private object DeletePhotoTitleBody : PlainBody({ Text("Удалить фото?") })
/**
 * Says that the photo will disappear from the equipment card. It is shown alongside
 * DeletePhotoTitleBody.
 */
private object DeletePhotoTextBody : PlainBody({ Text("Фото пропадёт из карточки техники.") })
private object NoAttachmentsTextBody : PlainBody({ Text("Документов пока нет") })
private object AttachmentIconBody : PlainBody({ Icon(Icons.Outlined.Description, contentDescription = null) })
/**
 * AttachmentIconBody and AttachmentCategoryIconBody draw the same Description icon as separate
 * bodies.
 */
private object AttachmentCategoryIconBody : PlainBody({ Icon(Icons.Outlined.Description, contentDescription = null) })
private object MaintenanceDoneTitleBody : PlainBody({ Text("Обслуживание выполнено") })
private object AttachmentCategoryTitleBody : PlainBody({ Text("Какой это документ?") })
private object RepairedCancelButtonBody : RowBody({ Text("Отмена") })
private object DeletePhotoButtonBody : RowBody({ Text("Удалить фото") })
private object DeletePhotoCancelButtonBody : RowBody({ Text("Отмена") })
private object AddAttachmentButtonBody : RowBody({ Text("Добавить документ") })
private object ManualCategoryButtonBody : RowBody({ Text("Инструкция") })
private object NoHistoryTextBody : PlainBody({ Text("Записей пока нет") })
private object HistoryMaintenanceIconBody : PlainBody({ Icon(Icons.Outlined.Build, contentDescription = null) })
private object WarrantyCategoryButtonBody : RowBody({ Text("Гарантия") })
/**
 * Receipt category label, one of the five category choices.
 */
private object ReceiptCategoryButtonBody : RowBody({ Text("Чек") })
private object MaintenanceHoursLabelBody : PlainBody({ Text("Моточасы") })
private object ServiceCategoryButtonBody : RowBody({ Text("Сервис") })
private object OtherCategoryButtonBody : RowBody({ Text("Другое") })
/**
 * Timer is shared with HoursIconBody, so usage history entries reuse the hours icon.
 */
private object HistoryUsageIconBody : PlainBody({ Icon(Icons.Outlined.Timer, contentDescription = null) })
/**
 * Report is shared with BrokenIconBody, so status history entries look like the broken-status
 * dialog.
 */
private object HistoryStatusIconBody : PlainBody({ Icon(Icons.Outlined.Report, contentDescription = null) })
private object AttachmentCategoryCancelButtonBody : RowBody({ Text("Отмена") })
private object DeleteRecordTitleBody : PlainBody({ Text("Удалить запись?") })
/**
 * HistoryDeleteButtonBody and DeleteRecordConfirmButtonBody both render "Delete" but fill
 * different slots.
 */
private object HistoryDeleteButtonBody : RowBody({ Text("Удалить") })
private object HistoryCollapseButtonBody : RowBody({ Text("Свернуть") })
private object HistoryShowAllButtonBody : RowBody({ Text("Показать всю историю") })
private object DeleteRecordConfirmButtonBody : RowBody({ Text("Удалить") })
/**
 * Renders only ч, the short unit for hours shown by maintenanceHoursSuffix.
 */
private object MaintenanceHoursSuffixBody : PlainBody({ Text("ч") })
/**
 * Explains that deleting a maintenance record makes that maintenance count as not done again. It
 * belongs to the deleteRecord title and buttons.
 */
private object DeleteRecordTextBody : PlainBody({ Text("Обслуживание снова будет считаться невыполненным.") })
private object DeleteRecordCancelButtonBody : RowBody({ Text("Отмена") })
private object MaintenanceNoteLabelBody : PlainBody({ Text("Заметка") })
/**
 * A sample note about an oil grade, shown as placeholder text in the maintenance note field.
 */
private object MaintenanceNotePlaceholderBody : PlainBody({ Text("Например: масло SAE 30") })
