/*
 * Serializable instrument entry whose item and sound default to null when absent from decoded
 * input.
 */
package dev.tellalio.pkl4mc.integration.totemic

import kotlinx.serialization.Serializable

@Serializable
data class RawMusicInstrument(
    val name: String,
    val baseOutput: Int,
    val musicMaximum: Int,
    val item: String? = null,
    val sound: String? = null,
)
