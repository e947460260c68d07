/*
 * Holds one carving effect entry decoded from PKL output, with optional defaults.
 */
package dev.tellalio.pkl4mc.integration.totemic

import kotlinx.serialization.Serializable

@Serializable
data class RawTotemEffect(
    val effect: String,
    val scaleAmplifier: Boolean = true,
    val interval: Int = 80,
)
