package dev.tellalio.pkl4mc.integration.projecte

import kotlinx.serialization.Serializable

/**
 * A file without an entries key decodes to an empty list.
 */
@Serializable
data class RawTransmutationFile(val entries: List<RawTransmutationEntry> = emptyList())
