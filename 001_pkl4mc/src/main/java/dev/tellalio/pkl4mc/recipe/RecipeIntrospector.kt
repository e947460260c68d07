package dev.tellalio.pkl4mc.recipe

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.RecipeType
import net.minecraft.world.level.ItemLike
import net.minecraft.world.level.material.Fluid

/**
 * Finds [Ingredient]s and output [ItemStack]s anywhere inside an arbitrary recipe object without a
 * per-type adapter. It walks the recipe's own field graph and records each settable reference, so
 * the caller can later overwrite it in place.
 *
 * Field plans are cached per class, so reflection is resolved once.
 */
internal object RecipeIntrospector {
  /** The recipe's settable inputs and outputs, discovered by pre-order traversal. */
  internal class Extracted(
    val inputs: List<Ref<Ingredient>>,
    val outputs: List<Ref<ItemStack>>,
  )

  /** A settable slot inside the recipe, paired with its current value. */
  class Ref<T : Any>(val value: T, private val setter: (T) -> Unit) {
    fun set(newValue: T) = setter(newValue)
  }

  /** Max reference depth followed while searching one recipe. */
  private const val MAX_DEPTH = 6

  /** Per-class field plan cache: only the fields that could lead to an ingredient or a result. */
  private val plans = ConcurrentHashMap<Class<*>, List<Field>>()

  /**
   * Walk [root] and return every reachable [Ingredient] and non-empty output [ItemStack]. The
   * [Extracted.inputs] and [Extracted.outputs] references let the caller rewrite them in place.
   * Objects are tracked by identity, so none is visited twice.
   */
  fun extract(root: Any): Extracted {
    val inputs = ArrayList<Ref<Ingredient>>()
    val outputs = ArrayList<Ref<ItemStack>>()
    // Identity, not equality: Kotlin `==` compares by value, so two distinct-but-equal instances
    // must both be walked. Also catches cycles.
    val visited = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    walk(root, 0, inputs, outputs, visited)
    return Extracted(inputs, outputs)
  }

  private fun walk(
    obj: Any,
    depth: Int,
    inputs: MutableList<Ref<Ingredient>>,
    outputs: MutableList<Ref<ItemStack>>,
    visited: MutableSet<Any>,
  ) {
    // An object reached past MAX_DEPTH is not added to visited, so a shorter path found later can
    // still walk it. A repeat visit ends here, which also stops cycles.
    if (depth > MAX_DEPTH || !visited.add(obj)) return
    // Under a race two threads may both build a plan for one class. Both get the same field list,
    // so the extra work does no harm.
    for (field in plans.getOrPut(obj.javaClass) { buildPlan(obj.javaClass) }) {
      // Fields that throw on read, or that hold null, are skipped so that one bad field does not
      // stop the walk.
      val value = runCatching { field.get(obj) }.getOrNull() ?: continue
      // The setter writes back into this exact owner object, so replacing the value changes the
      // recipe in place.
      classify(value, { field.set(obj, it) }, depth + 1, inputs, outputs, visited)
    }
  }

  private fun classify(
    value: Any,
    set: (Any) -> Unit,
    depth: Int,
    inputs: MutableList<Ref<Ingredient>>,
    outputs: MutableList<Ref<ItemStack>>,
    visited: MutableSet<Any>,
  ) {
    if (depth > MAX_DEPTH) return
    when (value) {
      is Ingredient -> inputs.add(Ref(value, set))
      is ItemStack -> if (!value.m_41619_()) outputs.add(Ref(value, set))
      is List<*> -> if (visited.add(value)) {
        value.forEachIndexed { i, el ->
          if (el != null) {
            // Immutable lists are still listed. The failure comes only when set is called, wrapped
            // by setListElement with the list's class name.
            classify(el, { setListElement(value, i, it) }, depth + 1, inputs, outputs, visited)
          }
        }
      }
      is Map<*, *> -> if (visited.add(value)) {
        @Suppress("UNCHECKED_CAST") val map = value as MutableMap<Any?, Any?>
        for (entry in map.entries) {
          val el = entry.value ?: continue
          // setValue on an entry is not a structural change, so writing through it while iterating
          // is allowed where the map supports it.
          classify(el, { setMapEntry(map, entry, it) }, depth + 1, inputs, outputs, visited)
        }
      }
      is Collection<*> -> if (visited.add(value)) for (el in value) {
        if (el == null) continue
        // Plain collections, such as sets, have no position to write to. This setter fails only
        // when the caller calls set, so listing the value still works.
        classify(el, { throw UnsupportedOperationException("cannot replace element of ${value::class.java.name}") }, depth + 1, inputs, outputs, visited)
      }
      is Array<*> -> if (visited.add(value)) for (i in value.indices) {
        val el = value[i] ?: continue
        @Suppress("UNCHECKED_CAST") val arr = value as Array<Any?>
        classify(el, { arr[i] = it }, depth + 1, inputs, outputs, visited)
      }
      else -> if (isWalkable(value.javaClass)) {
        // Depth was already raised by the caller, so it is passed on unchanged. Raising it again
        // would make each object level cost two.
        walk(value, depth, inputs, outputs, visited)
      }
    }
  }

  private fun setListElement(list: List<*>, index: Int, element: Any) {
    try {
      @Suppress("UNCHECKED_CAST")
      (list as MutableList<Any?>)[index] = element
    } catch (e: UnsupportedOperationException) {
      throw UnsupportedOperationException("cannot replace element of immutable list ${list.javaClass.name}", e)
    }
  }

  private fun setMapEntry(map: Map<*, *>, entry: MutableMap.MutableEntry<Any?, Any?>, element: Any) {
    try {
      entry.setValue(element)
    } catch (e: UnsupportedOperationException) {
      throw UnsupportedOperationException("cannot replace value of immutable map ${map.javaClass.name}", e)
    }
  }

  private fun buildPlan(cls: Class<*>): List<Field> {
    val out = ArrayList<Field>()
    var c: Class<*>? = cls
    // Inherited fields are included, so recipe classes that keep their ingredients in a superclass
    // are still found.
    while (c != null && c != Any::class.java) {
      for (f in c.declaredFields) {
        if (Modifier.isStatic(f.modifiers)) continue
        if (!isInteresting(f.type)) continue
        // A field that cannot be made accessible is left out of the plan, and only that field is
        // missed.
        runCatching {
          f.isAccessible = true
          out.add(f)
        }
      }
      c = c.superclass
    }
    return out
  }

  private fun isInteresting(t: Class<*>): Boolean {
    if (Ingredient::class.java.isAssignableFrom(t)) return true
    if (ItemStack::class.java.isAssignableFrom(t)) return true
    if (Collection::class.java.isAssignableFrom(t) || Map::class.java.isAssignableFrom(t)) return true
    // Primitive arrays cannot hold ingredients or stacks.
    if (t.isArray) return !t.componentType.isPrimitive
    // A field typed as Any can hold anything, so it is kept. classify decides from the runtime
    // value.
    if (t == Any::class.java) return true
    // Interface-typed fields are kept because their runtime class may be walkable. isWalkable is
    // then checked on the actual value.
    return isWalkable(t) || (t.isInterface && !isStopType(t))
  }

  /** Whether to recurse into objects of this type: an ordinary class, not a terminal. */
  private fun isWalkable(cls: Class<*>): Boolean {
    // Enums, interfaces and synthetic classes such as lambdas are treated as terminals.
    if (cls.isPrimitive || cls.isEnum || cls.isSynthetic || cls.isInterface) return false
    if (isStopType(cls)) return false
    val name = cls.name
    return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") ||
      name.startsWith("sun.") || name.startsWith("kotlin.") || name.startsWith("com.mojang.") ||
      name.startsWith("com.google.") || name.startsWith("org.slf4j") || name.startsWith("org.apache."))
  }

  /** Registry/type objects never worth walking into. */
  private fun isStopType(cls: Class<*>): Boolean =
    RecipeType::class.java.isAssignableFrom(cls) ||
      RecipeSerializer::class.java.isAssignableFrom(cls) ||
      ItemLike::class.java.isAssignableFrom(cls) || // Item, Block — registry types, not mutable state
      Fluid::class.java.isAssignableFrom(cls) ||
      ResourceLocation::class.java.isAssignableFrom(cls) ||
      TagKey::class.java.isAssignableFrom(cls)
}
