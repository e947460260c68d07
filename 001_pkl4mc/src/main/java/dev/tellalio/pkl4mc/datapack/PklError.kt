/*
 * Holds one Pkl error for a resource, with optional line and column.
 */
package dev.tellalio.pkl4mc.datapack

import net.minecraft.resources.ResourceLocation

data class PklError(
    val location: ResourceLocation,
    val message: String,
    val line: Int?,
    val column: Int?,
)
