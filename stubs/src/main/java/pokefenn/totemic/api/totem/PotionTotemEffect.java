// Stand-in for Totemic's PotionTotemEffect: a totem effect that gives a status effect.
package pokefenn.totemic.api.totem;

import net.minecraft.world.effect.MobEffect;

public record PotionTotemEffect(MobEffect effect, boolean scaleAmplifier, int interval) {}
