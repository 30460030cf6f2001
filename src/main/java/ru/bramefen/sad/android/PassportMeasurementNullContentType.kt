/*
 * Returns null for any item, so all items share one content type.
 */
package ru.bramefen.sad.android

object PassportMeasurementNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
