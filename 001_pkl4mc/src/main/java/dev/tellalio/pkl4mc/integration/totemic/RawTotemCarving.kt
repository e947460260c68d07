/*
 * Serializable carving: a name, its effects, and a drain that stays null when omitted.
 */
package dev.tellalio.pkl4mc.integration.totemic

import kotlinx.serialization.Serializable

@Serializable
data class RawTotemCarving(
    val name: String,
    val effects: List<RawTotemEffect>,
    val medicineBagDrain: Int? = null,
)
