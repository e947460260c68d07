// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

import java.util.Objects;
import java.util.regex.Pattern;

public final class ResourceLocation {
  private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
  private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

  private final String namespace;
  private final String path;

  private ResourceLocation(String namespace, String path) {
    this.namespace = namespace;
    this.path = path;
  }

  public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
    var id = m_135820_(namespace + ":" + path);
    if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
    return id;
  }

  /** tryParse: "path" alone is in the minecraft namespace; null when {@code id} is not an id. */
  public static ResourceLocation m_135820_(String id) {
    var colon = id.indexOf(':');
    var namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
    var path = id.substring(colon + 1);
    if (namespace.isEmpty()) namespace = "minecraft";
    // An empty path gives null here, while Minecraft accepts it.
    if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) return null;
    return new ResourceLocation(namespace, path);
  }

  public static boolean isValidNamespace(String namespace) {
    return NAMESPACE.matcher(namespace).matches();
  }

  public String getNamespace() {
    return namespace;
  }

  public String getPath() {
    return path;
  }

  /** getNamespace */
  public String m_135827_() {
    return namespace;
  }

  /** getPath */
  public String m_135815_() {
    return path;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespace, path);
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
