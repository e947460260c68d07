package dev.tellalio.pkl4mc.integration.projecte

import kotlinx.serialization.Serializable

/**
 * Block ids; origin and result are required, an omitted altResult decodes as null.
 */
@Serializable
data class RawTransmutationEntry(
    val origin: String,
    val result: String,
    val altResult: String? = null,
)
