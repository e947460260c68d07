// Stand-in for Totemic's TotemCarving: a carving and the effects it gives.
package pokefenn.totemic.api.totem;

import java.util.List;

public final class TotemCarving {
  private final List<PotionTotemEffect> effects;
  private int medicineBagDrain;

  private TotemCarving(List<PotionTotemEffect> effects) {
    this.effects = effects;
  }

  public static TotemCarving of(List<PotionTotemEffect> effects) {
    return new TotemCarving(List.copyOf(effects));
  }

  public TotemCarving setMedicineBagDrain(int drain) {
    medicineBagDrain = drain;
    return this;
  }

  @Override
  public String toString() {
    return "TotemCarving(effects=" + effects.size() + ", medicineBagDrain=" + medicineBagDrain + ")";
  }
}
