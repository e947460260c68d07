/*
 * Serializable wrapper for instrument entries; a missing instruments field decodes as an empty
 * list.
 */
package dev.tellalio.pkl4mc.integration.totemic

import kotlinx.serialization.Serializable

@Serializable
data class RawMusicInstrumentFile(
    val instruments: List<RawMusicInstrument> = emptyList(),
)
