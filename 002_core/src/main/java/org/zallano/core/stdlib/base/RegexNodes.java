package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.ArrayList;
import java.util.regex.MatchResult;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Regex. */
public final class RegexNodes {
  private RegexNodes() {}

  private static final Identifier VALUE = Identifier.VALUE;
  private static final Identifier START = Identifier.get("start");
  private static final Identifier END = Identifier.get("end");
  private static final Identifier GROUPS = Identifier.get("groups");

  /** A RegexMatch for a match: group 0 is the whole match, a group that took no part is null. */
  @TruffleBoundary
  static VmTyped createMatch(MatchResult match) {
    var groups = new ArrayList<>(match.groupCount() + 1);
    for (var group = 0; group <= match.groupCount(); group++) {
      var start = match.start(group);
      groups.add(
          start == -1
              ? VmNull.withoutDefault()
              : createGroup(match.group(group), start, match.end(group), VmList.EMPTY));
    }
    return createGroup(match.group(), match.start(), match.end(), VmList.wrap(groups));
  }

  private static VmTyped createGroup(String value, long start, long end, VmList groups) {
    return new VmObjectBuilder()
        .addProperty(VALUE, value)
        .addProperty(START, start)
        .addProperty(END, end)
        .addProperty(GROUPS, groups)
        .toTyped(BaseModule.getRegexMatchClass());
  }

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
      return self.getPattern().matcher("").groupCount();
    }
  }

  /** Every non-overlapping match, from left to right. */
  public abstract static class findMatchesIn extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmRegex self, String input) {
      var result = new ArrayList<>();
      var matcher = self.getPattern().matcher(input);
      while (matcher.find()) result.add(createMatch(matcher));
      return VmList.wrap(result);
    }
  }

  /** The match of the whole input, or null. */
  public abstract static class matchEntire extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmRegex self, String input) {
      var matcher = self.getPattern().matcher(input);
      return matcher.matches() ? createMatch(matcher) : VmNull.withoutDefault();
    }
  }
}
