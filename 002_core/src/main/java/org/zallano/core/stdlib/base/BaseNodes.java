package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/**
 * Module-level members of pkl:base (the receiver is the base module). The variadic functions get
 * their arguments as one Object[].
 */
public final class BaseNodes {
  private BaseNodes() {}

  public abstract static class NaN extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      return Double.NaN;
    }
  }

  public abstract static class Infinity extends ExternalPropertyNode {
    @Specialization
    protected double eval(VmTyped self) {
      return Double.POSITIVE_INFINITY;
    }
  }

  /** A call site compiles up to three constant patterns once; others are compiled per call. */
  public abstract static class Regex extends ExternalMethod1Node {
    @Specialization(guards = "pattern.equals(cachedPattern)", limit = "3")
    protected Object evalCached(
        VirtualFrame frame,
        VmTyped self,
        String pattern,
        @Cached("pattern") String cachedPattern,
        @Cached("createRegex(frame, pattern)") VmRegex cachedRegex) {
      return cachedRegex;
    }

    /**
     * Once a fourth distinct pattern reaches this call site, this specialization replaces
     * evalCached and the cached regexes are dropped, so every later call compiles again.
     */
    @Specialization(replaces = "evalCached")
    protected Object eval(VirtualFrame frame, VmTyped self, String pattern) {
      return createRegex(frame, pattern);
    }

    /**
     * Pattern.compile stays behind the boundary so partial evaluation does not inline the JDK
     * regex compiler.
     */
    @TruffleBoundary
    protected VmRegex createRegex(VirtualFrame frame, String pattern) {
      try {
        return new VmRegex(Pattern.compile(pattern));
      } catch (PatternSyntaxException e) {
        // A syntax error becomes an evaluation error that carries the pattern and the JDK's
        // description of what is wrong with it.
        throw exceptionBuilder()
            .evalError("invalidRegexPattern", pattern, e.getDescription())
            .build();
      }
    }
  }

  /** Raises an evaluation error: a member assigned this value is an error to read. */
  public abstract static class Undefined extends ExternalMethod0Node {
    @Specialization
    protected Object eval(VmTyped self) {
      throw exceptionBuilder().evalError("valueUndefined").build();
    }
  }

  /** A null whose default is the given value (what amending the null amends). */
  public abstract static class Null extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped self, Object defaultValue) {
      // Amending this null amends defaultValue, so the default must be kept alongside the null.
      return VmNull.withDefault(defaultValue);
    }
  }

  public abstract static class List extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame frame, VmTyped self, Object elements) {
      return VmList.create((Object[]) elements);
    }
  }

  public abstract static class Set extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame frame, VmTyped self, Object elements) {
      return VmSet.create((Object[]) elements);
    }
  }

  /** Keys and values alternate; a later entry replaces an earlier one with the same key. */
  public abstract static class Map extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame frame, VmTyped self, Object keysAndValues) {
      var arguments = (Object[]) keysAndValues;
      // VmMap.of reads the array as key, value pairs, so the count must be even. For example,
      // three arguments are an error that names 3.
      if (arguments.length % 2 != 0) {
        throw exceptionBuilder().evalError("oddMapArgumentCount", arguments.length).build();
      }
      return VmMap.of(arguments);
    }
  }

  public abstract static class Pair extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VirtualFrame frame, VmTyped self, Object first, Object second) {
      return new VmPair(first, second);
    }
  }

  /** The Ints from start to end, inclusive, in steps of 1. */
  public abstract static class IntSeq extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VirtualFrame frame, VmTyped self, long start, long end) {
      return new VmIntSeq(start, end, 1);
    }
  }

  /** The values must be Ints between 0 and 255 (the variadic parameter is not type-checked). */
  public abstract static class Bytes extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VirtualFrame frame, VmTyped self, Object values) {
      // toBytes checks each value, so a non-Int is a type mismatch and an Int outside 0 to 255 is
      // an expectedUInt8 error.
      return CollectionNodes.toBytes(this, (Object[]) values);
    }
  }
}
