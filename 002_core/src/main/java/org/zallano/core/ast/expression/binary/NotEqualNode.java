/*
 * The != operator: all comparison work is in EqualityNode, which this node sets up with the flag
 * true.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;

@NodeInfo(shortName = "!=")
public abstract class NotEqualNode extends EqualityNode {
  protected NotEqualNode(SourceSection sourceSection) {
    super(sourceSection, true);
  }
}
