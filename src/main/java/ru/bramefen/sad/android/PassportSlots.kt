/*
 * Holds one long-lived composable lambda for each fixed piece of the passport UI, so callers can
 * hand Compose slot parameters a ready-made instance instead of building a new lambda at each call
 * site. Each entry is created once, when the singleton is first accessed, and only forwards to a
 * Passport-prefixed composable. Entries with a receiver pass that scope on as an ordinary
 * argument. Three slot shapes appear: LazyItemScope for lazy list item bodies, RowScope for
 * row-based content such as button bodies, and no receiver for plain slots. No lambda captures
 * anything, so the entries share no state and need no call order.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances for the passport UI.
internal object PassportSlots {
    /**
     * Matches the content type of LazyListScope.item, so it can be passed straight as an item
     * body, and reading the val always returns the same instance, so the argument stays equal
     * across recompositions.
     */
    internal val tasksEmptyNote: @Composable LazyItemScope.() -> Unit = {
            PassportTasksEmptyNote(this)
        }

    /**
     * The RowScope receiver is what slot parameters like button content expect; changing the
     * receiver type breaks every call site that passes this instance.
     */
    internal val observationDeleteConfirmLabel: @Composable RowScope.() -> Unit = {
            PassportObservationDeleteConfirmLabel(this)
        }

    /**
     * Paired with observationDeleteConfirmLabel. Swapping the two at a call site still compiles,
     * so only the name tells the confirm body from the dismiss body.
     */
    internal val observationDeleteDismissLabel: @Composable RowScope.() -> Unit = {
            PassportObservationDeleteDismissLabel(this)
        }

    /**
     * The event-delete pair repeats the observation-delete pattern: RowScope bodies for the two
     * buttons, plus scopeless icon, title and text entries further down.
     */
    internal val eventDeleteConfirmLabel: @Composable RowScope.() -> Unit = {
            PassportEventDeleteConfirmLabel(this)
        }

    /**
     * Lambdas without a scope fit plain composable slots such as titles, labels or icons.
     */
    internal val observationDeleteIcon: @Composable () -> Unit = {
            PassportObservationDeleteIcon()
        }

    internal val observationDeleteTitle: @Composable () -> Unit = {
            PassportObservationDeleteTitle()
        }

    /**
     * Unlike most other header entries, this one takes LazyItemScope rather than RowScope, so it
     * fits a lazy item body but not button or row content.
     */
    internal val harvestHeader: @Composable LazyItemScope.() -> Unit = {
            PassportHarvestHeader(this)
        }

    internal val eventDeleteDismissLabel: @Composable RowScope.() -> Unit = {
            PassportEventDeleteDismissLabel(this)
        }

    internal val archiveConfirmLabel: @Composable RowScope.() -> Unit = {
            PassportArchiveConfirmLabel(this)
        }

    /**
     * Every RowScope entry has the same type; only the type matters to callers.
     */
    internal val archiveDismissLabel: @Composable RowScope.() -> Unit = {
            PassportArchiveDismissLabel(this)
        }

    /**
     * A non-null scopeless lambda fills an optional dialog text slot typed as a nullable
     * composable. Passing this entry always shows the forwarded text, never an empty slot.
     */
    internal val observationDeleteText: @Composable () -> Unit = {
            PassportObservationDeleteText()
        }

    internal val eventDeleteIcon: @Composable () -> Unit = {
            PassportEventDeleteIcon()
        }

    /**
     * growingStatus, deadStatus and archivedStatus share one type. When a caller picks one by
     * plant state, the argument changes only when the chosen status changes, not on every
     * recomposition.
     */
    internal val growingStatus: @Composable RowScope.() -> Unit = {
            PassportGrowingStatus(this)
        }

    internal val eventDeleteTitle: @Composable () -> Unit = {
            PassportEventDeleteTitle()
        }

    internal val deadStatus: @Composable RowScope.() -> Unit = {
            PassportDeadStatus(this)
        }

    internal val archivedStatus: @Composable RowScope.() -> Unit = {
            PassportArchivedStatus(this)
        }

    internal val eventDeleteText: @Composable () -> Unit = {
            PassportEventDeleteText()
        }

    internal val allPhotosButtonLabel: @Composable RowScope.() -> Unit = {
            PassportAllPhotosButtonLabel(this)
        }

    internal val archiveDeadPlantButtonLabel: @Composable RowScope.() -> Unit = {
            PassportArchiveDeadPlantButtonLabel(this)
        }

    internal val archiveIcon: @Composable () -> Unit = {
            PassportArchiveIcon()
        }

    /**
     * Being a RowScope entry, the loading row can stand in for row-style content while weather
     * data is pending. It does not fit a scopeless slot such as weatherHeadline's.
     */
    internal val weatherLoadingRow: @Composable RowScope.() -> Unit = {
            PassportWeatherLoadingRow(this)
        }

    internal val archiveTitle: @Composable () -> Unit = {
            PassportArchiveTitle()
        }

    internal val tasksHeader: @Composable RowScope.() -> Unit = {
            PassportTasksHeader(this)
        }

    internal val planTaskButtonLabel: @Composable RowScope.() -> Unit = {
            PassportPlanTaskButtonLabel(this)
        }

    internal val observationsHeader: @Composable RowScope.() -> Unit = {
            PassportObservationsHeader(this)
        }

    internal val addObservationButtonLabel: @Composable RowScope.() -> Unit = {
            PassportAddObservationButtonLabel(this)
        }

    internal val archiveText: @Composable () -> Unit = {
            PassportArchiveText()
        }

    /**
     * A scopeless entry, so it fits the same kinds of slots as weatherIcon below. The two cannot
     * be swapped with the RowScope weather entry without a wrapper.
     */
    internal val weatherHeadline: @Composable () -> Unit = {
            PassportWeatherHeadline()
        }

    /**
     * This empty note takes RowScope, while tasksEmptyNote and eventsEmptyNote take LazyItemScope.
     * Passing it to LazyListScope.item therefore does not compile without an adapting lambda.
     */
    internal val observationsEmptyNote: @Composable RowScope.() -> Unit = {
            PassportObservationsEmptyNote(this)
        }

    internal val measurementsHeader: @Composable RowScope.() -> Unit = {
            PassportMeasurementsHeader(this)
        }

    internal val addMeasurementButtonLabel: @Composable RowScope.() -> Unit = {
            PassportAddMeasurementButtonLabel(this)
        }

    internal val measurementsEmptyNote: @Composable RowScope.() -> Unit = {
            PassportMeasurementsEmptyNote(this)
        }

    internal val weatherIcon: @Composable () -> Unit = {
            PassportWeatherIcon()
        }

    internal val historyHeader: @Composable RowScope.() -> Unit = {
            PassportHistoryHeader(this)
        }

    /**
     * Filter labels have no receiver, which fits chip label slots. Keeping them scopeless lets any
     * of the filter entries go into the same slot.
     */
    internal val tasksFilterLabel: @Composable () -> Unit = {
            PassportTasksFilterLabel()
        }

    internal val eventsEmptyNote: @Composable LazyItemScope.() -> Unit = {
            PassportEventsEmptyNote(this)
        }

    internal val photoDeleteButtonLabel: @Composable RowScope.() -> Unit = {
            PassportPhotoDeleteButtonLabel(this)
        }

    internal val photoDeleteConfirmLabel: @Composable RowScope.() -> Unit = {
            PassportPhotoDeleteConfirmLabel(this)
        }

    internal val showMoreButtonLabel: @Composable RowScope.() -> Unit = {
            PassportShowMoreButtonLabel(this)
        }

    internal val observationsFilterLabel: @Composable () -> Unit = {
            PassportObservationsFilterLabel()
        }

    internal val measurementsFilterLabel: @Composable () -> Unit = {
            PassportMeasurementsFilterLabel()
        }

    internal val collapseButtonLabel: @Composable RowScope.() -> Unit = {
            PassportCollapseButtonLabel(this)
        }

    internal val taskDialogPlanLabel: @Composable RowScope.() -> Unit = {
            PassportTaskDialogPlanLabel(this)
        }

    internal val photosFilterLabel: @Composable () -> Unit = {
            PassportPhotosFilterLabel()
        }

    internal val harvestFilterLabel: @Composable () -> Unit = {
            PassportHarvestFilterLabel()
        }

    internal val taskDialogSaveLabel: @Composable RowScope.() -> Unit = {
            PassportTaskDialogSaveLabel(this)
        }

    internal val plantFilterLabel: @Composable () -> Unit = {
            PassportPlantFilterLabel()
        }

    internal val searchLabel: @Composable () -> Unit = {
            PassportSearchLabel()
        }

    internal val searchPlaceholder: @Composable () -> Unit = {
            PassportSearchPlaceholder()
        }

    /**
     * searchIcon and clearSearchIcon both fit leading or trailing icon slots of a text field.
     * Which one ends up where is decided by the caller, not here.
     */
    internal val searchIcon: @Composable () -> Unit = {
            PassportSearchIcon()
        }

    internal val clearSearchIcon: @Composable () -> Unit = {
            PassportClearSearchIcon()
        }

    internal val taskDialogDismissLabel: @Composable RowScope.() -> Unit = {
            PassportTaskDialogDismissLabel(this)
        }

    internal val measurementDialogSaveLabel: @Composable RowScope.() -> Unit = {
            PassportMeasurementDialogSaveLabel(this)
        }

    /**
     * A scopeless icon, usable as a leading icon slot. Showing it only for a selected filter is
     * left to the caller, since the lambda itself takes no selection state.
     */
    internal val selectedFilterIcon: @Composable () -> Unit = {
            PassportSelectedFilterIcon()
        }

    internal val eventRowDeleteIcon: @Composable () -> Unit = {
            PassportEventRowDeleteIcon()
        }

    internal val taskDialogIcon: @Composable () -> Unit = {
            PassportTaskDialogIcon()
        }

    /**
     * newTaskTitle and editTaskTitle have the same type, so a caller can choose between them with
     * a plain condition and pass the result to one title slot.
     */
    internal val newTaskTitle: @Composable () -> Unit = {
            PassportNewTaskTitle()
        }

    internal val editTaskTitle: @Composable () -> Unit = {
            PassportEditTaskTitle()
        }

    internal val measurementDialogIcon: @Composable () -> Unit = {
            PassportMeasurementDialogIcon()
        }

    internal val measurementDialogTitle: @Composable () -> Unit = {
            PassportMeasurementDialogTitle()
        }

    internal val observationDialogIcon: @Composable () -> Unit = {
            PassportObservationDialogIcon()
        }

    /**
     * The measurement and observation dialogs each pair a scopeless icon and title with RowScope
     * save and dismiss bodies, matching the parameter shapes of a confirm-and-dismiss dialog.
     */
    internal val measurementDialogDismissLabel: @Composable RowScope.() -> Unit = {
            PassportMeasurementDialogDismissLabel(this)
        }

    internal val observationDialogSaveLabel: @Composable RowScope.() -> Unit = {
            PassportObservationDialogSaveLabel(this)
        }

    internal val observationDialogDismissLabel: @Composable RowScope.() -> Unit = {
            PassportObservationDialogDismissLabel(this)
        }

    /**
     * Shares the RowScope shape of historyHeader, so either one can fill the same row or button
     * content slot.
     */
    internal val categoryHistoryHeader: @Composable RowScope.() -> Unit = {
            PassportCategoryHistoryHeader(this)
        }

    internal val observationDialogTitle: @Composable () -> Unit = {
            PassportObservationDialogTitle()
        }

    internal val observationDetailsCloseLabel: @Composable RowScope.() -> Unit = {
            PassportObservationDetailsCloseLabel(this)
        }

    internal val observationDetailsDeleteLabel: @Composable RowScope.() -> Unit = {
            PassportObservationDetailsDeleteLabel(this)
        }

    internal val observationDetailsIcon: @Composable () -> Unit = {
            PassportObservationDetailsIcon()
        }

    /**
     * The photos dialog header takes RowScope, while its close icon below takes no receiver, so
     * the two go into different kinds of slots.
     */
    internal val photosDialogHeader: @Composable RowScope.() -> Unit = {
            PassportPhotosDialogHeader(this)
        }

    internal val photoDeleteDismissLabel: @Composable RowScope.() -> Unit = {
            PassportPhotoDeleteDismissLabel(this)
        }

    internal val photosDialogCloseIcon: @Composable () -> Unit = {
            PassportPhotosDialogCloseIcon()
        }

    internal val photoDeleteIcon: @Composable () -> Unit = {
            PassportPhotoDeleteIcon()
        }

    /**
     * With photoDeleteIcon and photoDeleteText, this completes the scopeless set for the
     * photo-delete dialog. The RowScope confirm and dismiss bodies sit higher up in the object.
     */
    internal val photoDeleteTitle: @Composable () -> Unit = {
            PassportPhotoDeleteTitle()
        }

    /**
     * Adding a new shared lambda means adding a val with the matching slot type; removing one
     * requires removing every reference to it first.
     */
    internal val photoDeleteText: @Composable () -> Unit = {
            PassportPhotoDeleteText()
        }
}
