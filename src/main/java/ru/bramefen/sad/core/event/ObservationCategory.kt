/*
 * Lists the kinds of observation; each constant is encoded as its lowercase serial name, not as
 * its constant name.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ObservationCategory { @SerialName("disease") DISEASE, @SerialName("pest") PEST,
    @SerialName("symptom") SYMPTOM, @SerialName("treatment") TREATMENT,
    @SerialName("phenophase") PHENOPHASE, @SerialName("lifecycle") LIFECYCLE, @SerialName("note") NOTE }
