/*
 * Returns the sum of two doubles as a two-argument function object.
 */
package ru.bramefen.sad.android

internal object AddTaskTreatmentAmount : Function2<Double, Double, Double> {
    override fun invoke(p1: Double, p2: Double): Double = p1 + p2
}
