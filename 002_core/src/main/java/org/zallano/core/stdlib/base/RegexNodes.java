/*
 * Implements Regex members on the java.util.regex Pattern that VmRegex holds. pattern returns the
 * source text, groupCount asks a fresh matcher, and the two matching methods turn Matcher states
 * into match values through StringNodes.regexMatch.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.ArrayList;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Regex. */
public final class RegexNodes {
  private RegexNodes() {}

  public abstract static class pattern extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmRegex self) {
      return self.getPattern().pattern();
    }
  }

  public abstract static class groupCount extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected long eval(VmRegex self) {
      // The group count depends only on the pattern, so a matcher on "" is enough; group 0 is not
      // counted, so (a)(b) gives 2.
      return self.getPattern().matcher("").groupCount();
    }
  }

  /** Every non-overlapping match, from left to right. */
  public abstract static class findMatchesIn extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmRegex self, String input) {
      var result = new ArrayList<>();
      // regexMatch reads the matcher at the current match, before the next find moves it on.
      var matcher = self.getPattern().matcher(input);
      while (matcher.find()) result.add(StringNodes.regexMatch(input, matcher));
      return VmList.wrap(result);
    }
  }

  /** The match of the whole input, or null. */
  public abstract static class matchEntire extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmRegex self, String input) {
      var matcher = self.getPattern().matcher(input);
      // matches needs the whole input to match, unlike find; e.g. a+ on "aab" gives null.
      return matcher.matches() ? StringNodes.regexMatch(input, matcher) : VmNull.withoutDefault();
    }
  }
}
