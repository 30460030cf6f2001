/*
 * Lists every navigation destination as a closed set, so a `when` over it can cover all cases:
 * objects are screens without arguments, and the two data classes carry the plant or equipment id
 * to open.
 */
package ru.bramefen.sad.android

/** Экраны навигации. */
sealed interface Screen {
    data object Plants : Screen
    /** Паспорт растения по plantId. */
    data class Passport(val plantId: String) : Screen
    data object Tasks : Screen
    data object Treatments : Screen
    data object Settings : Screen
    data object Campaign : Screen
    data object CareEditor : Screen
    data object Recipes : Screen
    data object Diseases : Screen
    data object Admin : Screen
    data object AdminUsers : Screen

    /** Паспорт оборудования по equipmentId. */
    data class EquipmentPassport(val equipmentId: String) : Screen
}
