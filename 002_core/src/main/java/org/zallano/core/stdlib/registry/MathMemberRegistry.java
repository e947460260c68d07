/*
 * Binds the math module's external members to generated node factories: module-level constants
 * such as pi, e and the integer and float bounds, and functions such as sqrt, gcd and max.
 * Constants and functions are registered the same way, as a name paired with a create method
 * reference. Keys have no class part because every one of these members sits at module level.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.math.MathNodesFactory;

/** Must correspond to {@code pkl/math.pkl}. */
final class MathMemberRegistry extends ExternalMemberRegistry {
  /**
   * Entries are ordered by generated node name rather than strictly by member name, which is why
   * atan2 comes before atan and log10 before log.
   */
  MathMemberRegistry() {
    register("pkl.math#acos", MathNodesFactory.acosNodeGen::create);
    register("pkl.math#asin", MathNodesFactory.asinNodeGen::create);
    register("pkl.math#atan2", MathNodesFactory.atan2NodeGen::create);
    register("pkl.math#atan", MathNodesFactory.atanNodeGen::create);
    register("pkl.math#cbrt", MathNodesFactory.cbrtNodeGen::create);
    register("pkl.math#cos", MathNodesFactory.cosNodeGen::create);
    register("pkl.math#e", MathNodesFactory.eNodeGen::create);
    register("pkl.math#exp", MathNodesFactory.expNodeGen::create);
    register("pkl.math#gcd", MathNodesFactory.gcdNodeGen::create);
    register("pkl.math#isPowerOfTwo", MathNodesFactory.isPowerOfTwoNodeGen::create);
    register("pkl.math#lcm", MathNodesFactory.lcmNodeGen::create);
    register("pkl.math#log10", MathNodesFactory.log10NodeGen::create);
    register("pkl.math#log2", MathNodesFactory.log2NodeGen::create);
    register("pkl.math#log", MathNodesFactory.logNodeGen::create);
    // The bounds form families: signed min and max for widths 8, 16 and 32 and plain Int, unsigned
    // max only, and min, max and minimum-positive finite floats.
    register("pkl.math#maxFiniteFloat", MathNodesFactory.maxFiniteFloatNodeGen::create);
    register("pkl.math#maxInt16", MathNodesFactory.maxInt16NodeGen::create);
    register("pkl.math#maxInt32", MathNodesFactory.maxInt32NodeGen::create);
    register("pkl.math#maxInt8", MathNodesFactory.maxInt8NodeGen::create);
    register("pkl.math#maxInt", MathNodesFactory.maxIntNodeGen::create);
    // max and min are functions placed among the bounds by the sort order; their keys differ from
    // maxInt and minInt only by a suffix.
    register("pkl.math#max", MathNodesFactory.maxNodeGen::create);
    register("pkl.math#maxUInt16", MathNodesFactory.maxUInt16NodeGen::create);
    register("pkl.math#maxUInt32", MathNodesFactory.maxUInt32NodeGen::create);
    register("pkl.math#maxUInt8", MathNodesFactory.maxUInt8NodeGen::create);
    register("pkl.math#maxUInt", MathNodesFactory.maxUIntNodeGen::create);
    register("pkl.math#minFiniteFloat", MathNodesFactory.minFiniteFloatNodeGen::create);
    register("pkl.math#minInt16", MathNodesFactory.minInt16NodeGen::create);
    register("pkl.math#minInt32", MathNodesFactory.minInt32NodeGen::create);
    register("pkl.math#minInt8", MathNodesFactory.minInt8NodeGen::create);
    register("pkl.math#minInt", MathNodesFactory.minIntNodeGen::create);
    register("pkl.math#min", MathNodesFactory.minNodeGen::create);
    register("pkl.math#minPositiveFloat", MathNodesFactory.minPositiveFloatNodeGen::create);
    register("pkl.math#pi", MathNodesFactory.piNodeGen::create);
    register("pkl.math#sin", MathNodesFactory.sinNodeGen::create);
    register("pkl.math#sqrt", MathNodesFactory.sqrtNodeGen::create);
    register("pkl.math#tan", MathNodesFactory.tanNodeGen::create);
  }
}
