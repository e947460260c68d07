/*
 * Evaluates recipe-operation scripts found under the config data directory and applies their
 * removals and input/output replacements to a RecipeManager during a resource reload. m_5944_
 * evaluates each script with PklEvaluator and decodes the JSON into RecipeRemovals, and m_5787_
 * passes that list to applyOps. applyOps collects every target id named by any op and scans all
 * recipes in parallel to index only those targets. It then resolves the ops against the indexes in
 * a fixed order: removals are gathered first, replacements skip recipes that are being removed,
 * and the surviving recipes are written back last. Replacements change recipe objects in place,
 * either through reflected fields held in the companion object or through RecipeIntrospector
 * references.
 */
package dev.tellalio.pkl4mc.recipe

import dev.tellalio.pkl4mc.Pkl4Mc
import dev.tellalio.pkl4mc.eval.PklEvaluator
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.serialization.json.Json
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.tags.TagKey
import net.minecraft.util.profiling.ProfilerFiller
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.crafting.AbstractCookingRecipe
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.crafting.RecipeManager
import net.minecraft.world.item.crafting.ShapedRecipe
import net.minecraft.world.item.crafting.ShapelessRecipe

/**
 * Evaluates PKL recipe-op scripts (recipe_removals files) and applies them to the RecipeManager.
 * Ops: removeById, removeByInput, removeByOutput, removeByType, replaceInput, replaceOutput.
 */
class PklRecipeRemovalListener(
    private val recipeManager: RecipeManager,
    private val registryAccess: RegistryAccess,
    configDir: Path
) : SimplePreparableReloadListener<List<RecipeRemovals>>() {

    /**
     * Scripts are searched for under <configDir>/pkl4mc/data, and nothing outside this tree is
     * read.
     */
    private val dataDir = configDir.resolve("pkl4mc").resolve("data")
    /**
     * ignoreUnknownKeys lets scripts emit fields that RecipeRemovals does not declare without
     * failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Evaluates every qualifying .pkl file and decodes each result into one RecipeRemovals, and
     * the returned list is what m_5787_ receives as results. A file that fails to evaluate or
     * decode is logged and dropped, so one bad script does not block the others.
     */
    override fun m_5944_(manager: ResourceManager, profiler: ProfilerFiller): List<RecipeRemovals> {
        // A missing data directory yields an empty list, which m_5787_ treats as nothing to do.
        if (!Files.isDirectory(dataDir)) return emptyList()
        val out = ArrayList<RecipeRemovals>()
        // use closes the walk stream, which releases the directory handles that Files.walk opens.
        Files.walk(dataDir).use { stream ->
            val paths = stream
                .filter { Files.isRegularFile(it) && it.toString().endsWith(".pkl") }
                .filter { path ->
                    val relative = dataDir.relativize(path).toString().replace('\\', '/')
                    // Separators are normalised to '/' so the check also works on Windows paths.
                    // Only the second segment is tested: mymod/recipe_removals/x.pkl matches,
                    // while recipe_removals/x.pkl at the top level gives [recipe_removals, x.pkl]
                    // and does not, and deeper nesting below that folder is accepted.
                    val parts = relative.split("/")
                    parts.size >= 2 && parts[1] == "recipe_removals"
                }
            paths.forEach { path ->
                try {
                    val resultJson = PklEvaluator.evaluatePath(path)
                    out.add(json.decodeFromString(RecipeRemovals.serializer(), resultJson))
                } catch (e: Throwable) {
                    // Throwable is caught rather than only Exception, so evaluator errors are also
                    // logged per file. Only the message is logged, not the stack trace.
                    Pkl4Mc.LOGGER.error("PKL recipe op eval failed for {}: {}", path, e.message)
                }
            }
        }
        return out
    }

    override fun m_5787_(results: List<RecipeRemovals>, manager: ResourceManager, profiler: ProfilerFiller) {
        if (results.isEmpty()) return
        try {
            // Any throwable escaping applyOps aborts the rest of it, including the final
            // write-back of kept recipes if that step had not been reached.
            applyOps(results)
        } catch (e: Throwable) {
            Pkl4Mc.LOGGER.error("PKL recipe ops failed, skipping remaining ops", e)
        }
    }

    /**
     * Strings that m_135820_ rejects (returns null) are dropped without a log, and the
     * LinkedHashSet removes duplicates while keeping first-seen order.
     */
    private fun parseTargets(targets: Iterable<String>): Set<ResourceLocation> =
        targets.mapNotNullTo(LinkedHashSet()) { ResourceLocation.m_135820_(it) }

    /**
     * Works in three phases: collect the target ids, index only those targets in one scan over all
     * recipes, then resolve each op against the indexes. Removal ids are gathered before the
     * replacements so that replacements can skip recipes that will be dropped, and the removal
     * itself is written back last.
     */
    private fun applyOps(results: List<RecipeRemovals>) {
        val t0 = System.nanoTime()
        val recipes = recipeManager.m_44051_()

        // Active targets
        val outputTargets = parseTargets(
            results.flatMap { it.removeByOutput } + results.flatMap { it.replaceOutput.keys }
        )
        // replaceInput and replaceOutput keys are indexed like their remove counterparts because
        // the replacements look recipes up in the same indexes.
        val inputStrings = results.flatMap { it.removeByInput } + results.flatMap { it.replaceInput.keys }
        // A leading '#' marks a tag: ["#mymod:rods", "minecraft:stick"] yields the tag target
        // mymod:rods and the item target minecraft:stick.
        val inputTagTargets = parseTargets(inputStrings.filter { it.startsWith("#") }.map { it.removePrefix("#") })
        val inputItemTargets = parseTargets(inputStrings.filterNot { it.startsWith("#") })
        val typeTargets = parseTargets(results.flatMap { it.removeByType })

        // Each flag skips its indexing step when no op needs it, so a script with only removeById
        // never scans recipe contents.
        val needOutput = outputTargets.isNotEmpty()
        val needInput = inputTagTargets.isNotEmpty() || inputItemTargets.isNotEmpty()
        val needType = typeTargets.isNotEmpty()

        // Indexes
        val outputIndex = ConcurrentHashMap<ResourceLocation, ConcurrentLinkedQueue<Recipe<*>>>()
        // All indexes are concurrent because the scan below writes to them from parallel stream
        // threads. Input entries are key sets because one recipe can hit the same tag or item
        // through several ingredients and should be stored once.
        val inputTagIndex = ConcurrentHashMap<ResourceLocation, MutableSet<Recipe<*>>>()
        val inputItemIndex = ConcurrentHashMap<ResourceLocation, MutableSet<Recipe<*>>>()
        val typeIndex = ConcurrentHashMap<ResourceLocation, ConcurrentLinkedQueue<Recipe<*>>>()
        // Holds RecipeIntrospector results under the key that m_6423_ returns, so the replace
        // steps can reuse them instead of extracting again.
        val extractedCache = ConcurrentHashMap<ResourceLocation, RecipeIntrospector.Extracted>()

        if (needOutput || needInput || needType) {
            // Each recipe is examined independently, so the concurrent maps are the only shared
            // state and the two flags are local to each call.
            recipes.parallelStream().forEach { recipe ->
                var indexedOutput = false
                var indexedInput = false
                // indexedOutput becomes true whenever m_41619_ is false for the result, even if
                // its item is not a target, meaning no introspection is needed. An exception
                // leaves it false.
                if (needOutput) {
                    try {
                        val result = recipe.m_8043_(registryAccess)
                        if (!result.m_41619_()) {
                            val id = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_())
                            if (id in outputTargets) {
                                outputIndex.computeIfAbsent(id) { ConcurrentLinkedQueue() }.add(recipe)
                            }
                            indexedOutput = true
                        }
                    } catch (_: Throwable) {}
                }
                if (needInput) {
                    try {
                        val vanillaIngredients = recipe.m_7527_()
                        for (ingredient in vanillaIngredients) {
                            // indexedInput is set as soon as one ingredient exists, so a recipe
                            // whose m_7527_ list is empty or throws falls through to
                            // RecipeIntrospector.
                            indexedInput = true
                            indexIngredient(ingredient, recipe, inputTagTargets, inputItemTargets, inputTagIndex, inputItemIndex)
                        }
                    } catch (_: Throwable) {}
                }
                // Falls back to RecipeIntrospector only for the aspects the direct calls could not
                // cover, and the extraction is cached even when only one aspect needed it.
                if ((needOutput && !indexedOutput) || (needInput && !indexedInput)) {
                    try {
                        val extracted = RecipeIntrospector.extract(recipe)
                        extractedCache[recipe.m_6423_()] = extracted
                        // Output item ids are reduced to a set, so a recipe with several stacks of
                        // one item is queued once.
                        if (needOutput && !indexedOutput) {
                            extracted.outputs
                                .map { BuiltInRegistries.f_257033_.m_7981_(it.value.m_41720_()) }
                                .toSet()
                                .forEach { id ->
                                    if (id in outputTargets) {
                                        outputIndex.computeIfAbsent(id) { ConcurrentLinkedQueue() }.add(recipe)
                                    }
                                }
                        }
                        if (needInput && !indexedInput) {
                            for (ref in extracted.inputs) {
                                indexIngredient(ref.value, recipe, inputTagTargets, inputItemTargets, inputTagIndex, inputItemIndex)
                            }
                        }
                    } catch (_: Throwable) {}
                }
                // Type indexing is independent of the output and input flags and has no
                // introspection fallback.
                if (needType) {
                    try {
                        val typeId = BuiltInRegistries.f_256990_.m_7981_(recipe.m_6671_())
                        if (typeId != null && typeId in typeTargets) {
                            typeIndex.computeIfAbsent(typeId) { ConcurrentLinkedQueue() }.add(recipe)
                        }
                    } catch (_: Throwable) {}
                }
            }
        }

        // Resolve recipeRemovals
        val removedIds = LinkedHashSet<ResourceLocation>()

        // removeById
        for (targetStr in results.flatMap { it.removeById }.toSet()) {
            // Unparseable ids are logged as errors and ids whose m_44043_ lookup is empty as
            // warnings, and neither stops the remaining ops.
            val id = ResourceLocation.m_135820_(targetStr)
            if (id == null) {
                Pkl4Mc.LOGGER.error("PKL removeById: invalid recipe id '{}'", targetStr)
                continue
            }
            val opt = recipeManager.m_44043_(id)
            if (opt.isEmpty) {
                Pkl4Mc.LOGGER.warn("PKL removeById: no recipe with id '{}'", targetStr)
                continue
            }
            removedIds.add(id)
        }

        // removeByOutput
        for (targetStr in results.flatMap { it.removeByOutput }.toSet()) {
            // Unparseable targets were already dropped from outputTargets, so they are skipped
            // here without another log. A target with no index entry matches nothing.
            val id = ResourceLocation.m_135820_(targetStr) ?: continue
            outputIndex[id]?.forEach { removedIds.add(it.m_6423_()) }
        }

        // removeByInput
        for (targetStr in results.flatMap { it.removeByInput }.toSet()) {
            // The prefix selects the index: '#mymod:rods' is looked up in inputTagIndex under
            // mymod:rods, and 'minecraft:stick' in inputItemIndex.
            val isTag = targetStr.startsWith("#")
            val id = ResourceLocation.m_135820_(targetStr.removePrefix("#")) ?: continue
            val index = if (isTag) inputTagIndex else inputItemIndex
            index[id]?.forEach { removedIds.add(it.m_6423_()) }
        }

        // removeByType
        for (targetStr in results.flatMap { it.removeByType }.toSet()) {
            val id = ResourceLocation.m_135820_(targetStr) ?: continue
            typeIndex[id]?.forEach { removedIds.add(it.m_6423_()) }
        }

        // replaceInput
        var inputReplacements = 0
        // Duplicate keys across files are collapsed first, so each from value is replaced once,
        // using the last mapping seen.
        val mergedReplaceInput = mergeReplaceOps(results.flatMap { it.replaceInput.entries }, "replaceInput")
        for ((from, to) in mergedReplaceInput) {
            // A target that parseIngredient rejects skips this entry, and parseIngredient has
            // already logged why.
            val newIngredient = parseIngredient(to) ?: continue
            val isTag = from.startsWith("#")
            val fromKey = ResourceLocation.m_135820_(from.removePrefix("#")) ?: continue
            // Exactly one of fromTag and fromItem is non-null, which selects the matching mode in
            // ingredientMatches.
            val fromTag = if (isTag) fromKey else null
            val fromItem = if (isTag) null else fromKey
            val index = if (isTag) inputTagIndex else inputItemIndex
            index[fromKey]
                ?.filter { it.m_6423_() !in removedIds }
                ?.forEach { recipe ->
                    try {
                        // A failure is logged for that recipe alone. The cached extraction from
                        // the scan is passed in so the fallback path does not extract again.
                        inputReplacements += mutateIngredient(recipe, fromTag, fromItem, newIngredient, extractedCache[recipe.m_6423_()])
                    } catch (e: Throwable) {
                        Pkl4Mc.LOGGER.error("PKL replaceInput failed for {}: {}", recipe.m_6423_(), e.message)
                    }
                }
        }

        // replaceOutput
        var outputReplacements = 0
        val mergedReplaceOutput = mergeReplaceOps(results.flatMap { it.replaceOutput.entries }, "replaceOutput")
        for ((fromStr, toStr) in mergedReplaceOutput) {
            val toId = ResourceLocation.m_135820_(toStr)
            // An id that does not parse and an id whose registry lookup gives Items.f_41852_ are
            // both reported as unknown and skipped.
            val toItem = (toId?.let { BuiltInRegistries.f_257033_.m_7745_(it) }) ?: Items.f_41852_
            if (toItem == Items.f_41852_) {
                Pkl4Mc.LOGGER.error("PKL replaceOutput: unknown item '{}'", toStr)
                continue
            }
            // Only plain item ids apply here, since output replacement has no tag form.
            val fromItemId = ResourceLocation.m_135820_(fromStr) ?: continue
            outputIndex[fromItemId]
                ?.filter { it.m_6423_() !in removedIds }
                ?.forEach { recipe ->
                    try {
                        // Adds 1 for each of the three known recipe classes, and otherwise the
                        // number of refs that changed.
                        outputReplacements += mutateOutput(recipe, fromItemId, toItem, extractedCache[recipe.m_6423_()])
                    } catch (e: Throwable) {
                        Pkl4Mc.LOGGER.error("PKL replaceOutput failed for {}: {}", recipe.m_6423_(), e.message)
                    }
                }
        }

        // Apply removals
        if (removedIds.isNotEmpty()) {
            // Removals are written back only when something was removed. Replacements mutated
            // recipe objects in place and so have no write-back of their own, and the kept recipes
            // go to m_44024_ in their iteration order.
            val kept = recipes.filter { it.m_6423_() !in removedIds }
            recipeManager.m_44024_(kept)
        }

        // Nanoseconds divided by 1,000,000 give milliseconds, so 2,500,000 ns becomes 2.500.
        // Locale.ROOT keeps '.' as the decimal separator whatever the server locale is.
        val ms = (System.nanoTime() - t0) / 1_000_000.0
        Pkl4Mc.LOGGER.info(
            "PKL recipe ops: {} removed, {} inputs replaced, {} outputs replaced in {} ms",
            removedIds.size,
            inputReplacements,
            outputReplacements,
            String.format(Locale.ROOT, "%.3f", ms)
        )
    }

    /**
     * Later entries overwrite earlier ones. If file A maps a to b and a later file maps a to c,
     * the result maps a to c and a warning is logged, while a repeated identical mapping logs
     * nothing.
     */
    private fun mergeReplaceOps(entries: List<Map.Entry<String, String>>, op: String): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        for ((from, to) in entries) {
            val existing = out.put(from, to)
            if (existing != null && existing != to) {
                Pkl4Mc.LOGGER.warn(
                    "PKL {}: '{}' mapped to both '{}' and '{}' across removal files - using '{}'",
                    op, from, existing, to, to
                )
            }
        }
        return out
    }

    /**
     * Adds recipe to tagIndex for each targeted tag among the ingredient's tag values, and to
     * itemIndex for each targeted item from m_43908_. Item matching runs only if the ingredient
     * has at least one non-tag value, so a tags-only ingredient never lands in itemIndex, even
     * when one of its tags contains a targeted item.
     */
    private fun indexIngredient(
        ingredient: Ingredient,
        recipe: Recipe<*>,
        tagTargets: Set<ResourceLocation>,
        itemTargets: Set<ResourceLocation>,
        tagIndex: ConcurrentHashMap<ResourceLocation, MutableSet<Recipe<*>>>,
        itemIndex: ConcurrentHashMap<ResourceLocation, MutableSet<Recipe<*>>>
    ) {
        // The values array is read through reflection, and if the field does not hold an array the
        // ingredient is skipped.
        val values = ingredientValuesField.get(ingredient) as? Array<*> ?: return
        var indexedItems = false
        for (value in values) {
            if (value is Ingredient.TagValue) {
                val tagKey = tagValueTagField.get(value) as? TagKey<*> ?: continue
                val tagId = tagKey.f_203868_()
                if (tagId in tagTargets) {
                    tagIndex.computeIfAbsent(tagId) { ConcurrentHashMap.newKeySet() }.add(recipe)
                }
            } else if (!indexedItems) {
                // m_43908_ covers the whole ingredient, so it is read once, at the first non-tag
                // value, rather than once per value.
                indexedItems = true
                if (itemTargets.isNotEmpty()) {
                    ingredient.m_43908_().forEach { stack ->
                        if (!stack.m_41619_()) {
                            val id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                            if (id in itemTargets) {
                                itemIndex.computeIfAbsent(id) { ConcurrentHashMap.newKeySet() }.add(recipe)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a replaceInput target into an ingredient: '#ns:path' becomes a tag ingredient and
     * anything else becomes a single-item ingredient. Returns null after logging when the id does
     * not parse or names an unknown item, and tag ids are only parsed, not checked against loaded
     * tags.
     */
    private fun parseIngredient(target: String): Ingredient? {
        if (target.startsWith("#")) {
            val tagId = ResourceLocation.m_135820_(target.removePrefix("#"))
            if (tagId == null) {
                Pkl4Mc.LOGGER.error("PKL parseIngredient: invalid tag id '{}'", target)
                return null
            }
            return Ingredient.m_204132_(TagKey.m_203882_(Registries.f_256913_, tagId))
        }
        val id = ResourceLocation.m_135820_(target)
        val item = id?.let { BuiltInRegistries.f_257033_.m_7745_(it) } ?: Items.f_41852_
        if (item == Items.f_41852_) {
            Pkl4Mc.LOGGER.error("PKL parseIngredient: unknown item '{}'", target)
            return null
        }
        return Ingredient.m_43929_(item)
    }

    /**
     * Replaces every matching ingredient with newIngredient and returns how many were changed.
     * Shaped and shapeless recipes are edited through the m_7527_ list, cooking recipes through
     * the reflected ingredient field, and other recipes through RecipeIntrospector input refs.
     */
    private fun mutateIngredient(
        recipe: Recipe<*>,
        fromTag: ResourceLocation?,
        fromItem: ResourceLocation?,
        newIngredient: Ingredient,
        extracted: RecipeIntrospector.Extracted?
    ): Int {
        var replaced = 0
        when (recipe) {
            is ShapedRecipe, is ShapelessRecipe -> {
                // Every matching slot is replaced, so a shaped recipe that uses the target in
                // three slots adds 3.
                val ingredients = recipe.m_7527_()
                for (i in ingredients.indices) {
                    if (ingredientMatches(ingredients[i], fromTag, fromItem)) {
                        ingredients[i] = newIngredient
                        replaced++
                    }
                }
            }
            is AbstractCookingRecipe -> {
                val current = cookingIngredientField.get(recipe) as Ingredient
                if (ingredientMatches(current, fromTag, fromItem)) {
                    cookingIngredientField.set(recipe, newIngredient)
                    replaced++
                }
            }
            else -> {
                // Other recipe types - fall back to the introspected input refs
                val ext = extracted ?: RecipeIntrospector.extract(recipe)
                // A ref whose set throws is reported through logUnsupported, and the remaining
                // refs are still tried.
                for (ref in ext.inputs) {
                    if (ingredientMatches(ref.value, fromTag, fromItem)) {
                        try {
                            ref.set(newIngredient)
                            replaced++
                        } catch (e: Throwable) { logUnsupported("replaceInput", recipe, e) }
                    }
                }
            }
        }
        return replaced
    }

    /**
     * For the three known classes the result field is overwritten without rechecking the item,
     * because only recipes indexed under fromItemId reach this method. Other classes replace only
     * the refs whose item id equals fromItemId, and the return value counts the results changed.
     */
    private fun mutateOutput(
        recipe: Recipe<*>,
        fromItemId: ResourceLocation,
        toItem: Item,
        extracted: RecipeIntrospector.Extracted?
    ): Int {
        var replaced = 0
        // Keeps the old count: a result of 4 of the old item becomes 4 of toItem.
        val vanillaResult = { count: Int -> ItemStack(toItem, count) }
        when (recipe) {
            is ShapedRecipe -> {
                // If reading the current result throws, a count of 1 is used.
                shapedResultField.set(recipe, vanillaResult(try { recipe.m_8043_(registryAccess).m_41613_() } catch (_: Throwable) { 1 }))
                replaced++
            }
            is ShapelessRecipe -> {
                shapelessResultField.set(recipe, vanillaResult(try { recipe.m_8043_(registryAccess).m_41613_() } catch (_: Throwable) { 1 }))
                replaced++
            }
            is AbstractCookingRecipe -> {
                cookingResultField.set(recipe, vanillaResult(try { recipe.m_8043_(registryAccess).m_41613_() } catch (_: Throwable) { 1 }))
                replaced++
            }
            else -> {
                val ext = extracted ?: RecipeIntrospector.extract(recipe)
                for (ref in ext.outputs) {
                    val stack = ref.value
                    val id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                    if (id == fromItemId) {
                        try {
                            ref.set(ItemStack(toItem, stack.m_41613_()))
                            replaced++
                        } catch (e: Throwable) { logUnsupported("replaceOutput", recipe, e) }
                    }
                }
            }
        }
        return replaced
    }

    /**
     * Remembers each op and recipe-class pair already warned about for the lifetime of this
     * listener, so repeated failures do not flood the log.
     */
    private val warnedClasses = LinkedHashSet<String>()
    private fun logUnsupported(op: String, recipe: Recipe<*>, e: Throwable) {
        val key = "$op:${recipe.javaClass.name}"
        // add returns false for a key seen before, which suppresses the repeat, and the warning
        // names the first recipe that hit the failure.
        if (warnedClasses.add(key)) {
            Pkl4Mc.LOGGER.warn("PKL {} unsupported for recipe class {} (first hit: {}): {}", op, recipe.javaClass.name, recipe.m_6423_(), e.message)
        }
    }

    /**
     * Tag mode matches when any tag value's key equals fromTag. Item mode matches when any entry
     * of m_43908_ with m_41619_ false has the id fromItem, and with both arguments null the result
     * is false.
     */
    private fun ingredientMatches(ingredient: Ingredient, fromTag: ResourceLocation?, fromItem: ResourceLocation?): Boolean {
        if (fromTag != null) {
            val values = ingredientValuesField.get(ingredient) as? Array<*> ?: return false
            for (value in values) {
                if (value is Ingredient.TagValue) {
                    val tagKey = tagValueTagField.get(value) as? TagKey<*> ?: continue
                    if (tagKey.f_203868_() == fromTag) return true
                }
            }
        }
        if (fromItem != null) {
            for (stack in ingredient.m_43908_()) {
                if (!stack.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) == fromItem) return true
            }
        }
        return false
    }

    /**
     * The fields are resolved once, when the companion initialises, by type rather than by name.
     * first throws NoSuchElementException if no field fits, which fails the class initialisation.
     */
    companion object {
        // Ingredient's values array - the first array field with an interface component type.
        private val ingredientValuesField = Ingredient::class.java.declaredFields
            .first { it.type.isArray && it.type.componentType?.isInterface == true }
            .apply { isAccessible = true }

        // Ingredient.TagValue.tag field
        private val tagValueTagField = Ingredient.TagValue::class.java.declaredFields
            .first { TagKey::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }

        /**
         * If a class declared two fields of the wanted type, the lookup would use the first one
         * that getDeclaredFields reports.
         */
        private val cookingIngredientField = AbstractCookingRecipe::class.java.declaredFields
            .first { Ingredient::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }

        private val shapedResultField = net.minecraft.world.item.crafting.ShapedRecipe::class.java.declaredFields
            .first { ItemStack::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }

        private val shapelessResultField = ShapelessRecipe::class.java.declaredFields
            .first { ItemStack::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }

        /**
         * declaredFields lists only the fields that AbstractCookingRecipe itself declares, and
         * every cooking subclass inherits those fields, so set works on any cooking recipe
         * instance.
         */
        private val cookingResultField = AbstractCookingRecipe::class.java.declaredFields
            .first { ItemStack::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }
    }
}
