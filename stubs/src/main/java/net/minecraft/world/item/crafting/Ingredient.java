// Stand-in for Minecraft's Ingredient: the items (listed, or a tag's) that fit one slot.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient {
  public static final Ingredient EMPTY = new Ingredient(new Value[0]);

  private final Value[] values;

  private Ingredient(Value[] values) {
    this.values = values;
  }

  /** of(items) */
  public static Ingredient m_43929_(ItemLike... items) {
    // Every item becomes a value here, air included, and no items gives an ingredient that is not
    // EMPTY itself; the game's of() drops empty stacks such as air and gives EMPTY when none are
    // left.
    return new Ingredient(Arrays.stream(items).map(item -> new ItemValue(new ItemStack(item, 1))).toArray(Value[]::new));
  }

  /** of(tag) */
  public static Ingredient m_204132_(TagKey<Item> tag) {
    return new Ingredient(new Value[] {new TagValue(tag)});
  }

  /** getItems: a tag's items as bound at the last resource load */
  public ItemStack[] m_43908_() {
    var stacks = new ArrayList<ItemStack>();
    for (var value : values) stacks.addAll(value.getItems());
    return stacks.toArray(ItemStack[]::new);
  }

  /** An {"item": id} or {"tag": id} object, or an array of them; an unknown item is an error. */
  public static Ingredient fromJson(JsonElement json) {
    // An empty array gives an ingredient with no values here, where the game rejects it. An object
    // with both "tag" and "item" is read as a tag, and one with neither fails with a
    // NullPointerException, where the game reports a syntax error for both.
    var objects = json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json);
    var values = new Value[objects.size()];
    for (var i = 0; i < values.length; i++) {
      var object = objects.get(i).getAsJsonObject();
      values[i] = object.has("tag")
          ? new TagValue(TagKey.m_203882_(Registries.f_256913_, id(object.get("tag").getAsString())))
          : new ItemValue(new ItemStack(item(object.get("item").getAsString()), 1));
    }
    return new Ingredient(values);
  }

  /** The result object {"item": id, "count": n}, or a plain item id. */
  public static ItemStack resultFromJson(JsonElement json) {
    if (json.isJsonPrimitive()) return new ItemStack(item(json.getAsString()), 1);
    var object = json.getAsJsonObject();
    return new ItemStack(item(object.get("item").getAsString()), object.has("count") ? object.get("count").getAsInt() : 1);
  }

  private static ResourceLocation id(String id) {
    var location = ResourceLocation.m_135820_(id);
    if (location == null) throw new IllegalArgumentException("Not a valid id: " + id);
    return location;
  }

  private static Item item(String id) {
    var location = id(id);
    // Air passes this check, where the game's ingredient reading refuses it as an invalid item.
    if (!BuiltInRegistries.f_257033_.m_6566_().contains(location)) throw new IllegalArgumentException("Unknown item '" + id + "'");
    return BuiltInRegistries.f_257033_.m_7745_(location);
  }

  @Override
  public String toString() {
    return values.length == 0 ? "-" : Arrays.stream(values).map(Object::toString).collect(Collectors.joining("|"));
  }

  public interface Value {
    List<ItemStack> getItems();
  }

  public static final class TagValue implements Value {
    private final TagKey<Item> tag;

    TagValue(TagKey<Item> tag) {
      this.tag = tag;
    }

    @Override
    public List<ItemStack> getItems() {
      return BuiltInRegistries.f_257033_.getTag(tag).stream().map(item -> new ItemStack(item, 1)).toList();
    }

    @Override
    public String toString() {
      return tag.toString();
    }
  }

  static final class ItemValue implements Value {
    private final ItemStack item;

    ItemValue(ItemStack item) {
      this.item = item;
    }

    @Override
    public List<ItemStack> getItems() {
      return List.of(item);
    }

    @Override
    public String toString() {
      return item.m_41720_().toString();
    }
  }
}
