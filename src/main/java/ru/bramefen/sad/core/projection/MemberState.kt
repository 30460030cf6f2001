package ru.bramefen.sad.core.projection

/**
 * Вычисленное состояние члена сада: роль и признак удаления — отдельные
 * LWW-ячейки, поэтому более позднее изменение перебивает ранее принятое.
 */
class MemberState(val gardenId: String, val userId: String) {
    /**
     * Starts as null, so the member has no role until a write is accepted.
     */
    val role: LwwCell<String?> = LwwCell(value = null)
    /**
     * Starts false, so the member counts as present until a removal wins.
     */
    val removed: LwwCell<Boolean> = LwwCell(value = false)
}
