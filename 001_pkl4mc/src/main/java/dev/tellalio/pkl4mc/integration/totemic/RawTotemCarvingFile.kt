/*
 * Serializable wrapper for a list of carvings, which decodes as empty when the list is missing.
 */
package dev.tellalio.pkl4mc.integration.totemic

import kotlinx.serialization.Serializable

@Serializable
data class RawTotemCarvingFile(val carvings: List<RawTotemCarving> = emptyList())
