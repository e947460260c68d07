/*
 * Holds string lists and string-to-string maps for recipe removals and replacements as one
 * serializable value.
 */
package dev.tellalio.pkl4mc.recipe

import kotlinx.serialization.Serializable

/**
 * Every field defaults to empty, so kotlinx.serialization decodes missing keys as empty
 * collections.
 */
@Serializable
data class RecipeRemovals(
    val removeById: List<String> = emptyList(),
    val removeByOutput: List<String> = emptyList(),
    val removeByInput: List<String> = emptyList(),
    val removeByType: List<String> = emptyList(),
    val replaceInput: Map<String, String> = emptyMap(),
    val replaceOutput: Map<String, String> = emptyMap(),
)
