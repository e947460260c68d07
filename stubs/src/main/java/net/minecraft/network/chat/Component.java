// Stand-in for Minecraft's Component and MutableComponent: literal or translated text with appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

public final class Component {
  private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

  private final String text;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();

  private Component(String text, Object[] args) {
    this.text = text;
    this.args = args;
  }

  public static Component literal(String text) {
    return new Component(text, null);
  }

  /** literal */
  public static Component m_237113_(String text) {
    return literal(text);
  }

  public static Component translatable(String key, Object... args) {
    return new Component(key, args);
  }

  /** The console shows plain text, as the dedicated server's does, so styles are not kept. */
  public Component withStyle(ChatFormatting... formats) {
    return this;
  }

  public Component append(Component sibling) {
    siblings.add(sibling);
    return this;
  }

  /** The text, a translation's key looked up in {@code language} (the key itself when missing) with its %s / %1$s filled in. */
  public String getString(Map<String, String> language) {
    var out = new StringBuilder();
    if (args == null) {
      out.append(text);
    } else {
      var format = language.getOrDefault(text, text);
      var matcher = FORMAT.matcher(format);
      var next = 0;
      var end = 0;
      while (matcher.find()) {
        out.append(format, end, matcher.start());
        end = matcher.end();
        if (matcher.group(2).equals("%")) {
          out.append('%');
          continue;
        }
        var index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
        // A missing argument prints "null"; Minecraft shows the raw key instead.
        var arg = index < args.length ? args[index] : null;
        out.append(arg instanceof Component component ? component.getString(language) : String.valueOf(arg));
      }
      out.append(format, end, format.length());
    }
    for (var sibling : siblings) out.append(sibling.getString(language));
    return out.toString();
  }
}
