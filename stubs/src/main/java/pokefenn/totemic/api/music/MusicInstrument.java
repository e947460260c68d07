// Stand-in for Totemic's MusicInstrument: how much music an instrument makes, and its item and sound.
package pokefenn.totemic.api.music;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.ItemLike;

public final class MusicInstrument {
  private final int baseOutput;
  private final int musicMaximum;
  private ItemLike item;
  private Supplier<SoundEvent> sound;

  public MusicInstrument(int baseOutput, int musicMaximum) {
    this.baseOutput = baseOutput;
    this.musicMaximum = musicMaximum;
  }

  public MusicInstrument setItem(ItemLike item) {
    this.item = item;
    return this;
  }

  public MusicInstrument setSound(Supplier<SoundEvent> sound) {
    this.sound = sound;
    return this;
  }

  @Override
  public String toString() {
    return "MusicInstrument(baseOutput=" + baseOutput + ", musicMaximum=" + musicMaximum
        + ", item=" + item + ")";
  }
}
