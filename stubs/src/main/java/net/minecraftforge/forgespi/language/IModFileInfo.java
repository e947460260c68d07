// Stand-in for Forge's IModFileInfo: the file a mod was loaded from.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

public interface IModFileInfo {
  IModFile getFile();
}
