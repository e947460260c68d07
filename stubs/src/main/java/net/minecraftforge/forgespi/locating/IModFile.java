// Stand-in for Forge's IModFile: a mod's jar or classes folder.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
  /** The path of {@code pathName} (joined) inside the mod file; the file's root when empty. */
  Path findResource(String... pathName);
}
