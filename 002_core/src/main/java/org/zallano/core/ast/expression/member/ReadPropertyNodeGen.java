/*
 * Evaluates a property read on the value from receiverNode_, choosing one of two paths by the
 * receiver's exact runtime class. A receiver whose class equals what getVmObjectSubclassOrNull
 * reports goes to evalObject with an IndirectCallNode. Any other class goes to evalOther with a
 * ClassProperty resolved once and a DirectCallNode built from it. executeGeneric walks per-class
 * linked caches guarded by bits of state_. On a miss it drops to the interpreter and calls
 * executeAndSpecialize, which adds an entry and then evaluates; each chain stops growing at 99
 * entries.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.MethodHandles;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.MemberLookupMode;
import org.zallano.core.ast.member.ClassProperty;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmObjectLike;

@GeneratedBy(ReadPropertyNode.class)
public final class ReadPropertyNodeGen extends ReadPropertyNode {

  /**
   * Field handles over the two cache heads, so executeAndSpecialize can read a head volatile and
   * swap in a new one with compareAndSet.
   */
  static final InlineSupport.ReferenceField<EvalObjectData> EVAL_OBJECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalObject_cache", EvalObjectData.class);
  static final InlineSupport.ReferenceField<EvalOtherData> EVAL_OTHER_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalOther_cache", EvalOtherData.class);

  @Child private ExpressionNode receiverNode_;

  /**
   * Bit 0b1 is set once the evalObject chain has an entry and bit 0b10 once the evalOther chain
   * does, and zero means nothing is cached. CompilationFinal lets compiled code treat these bits
   * as constants.
   */
  @CompilerDirectives.CompilationFinal private int state_;

  /**
   * Heads of singly linked chains with the newest entry first and one entry per receiver class.
   */
  @Child @InlineSupport.UnsafeAccessedField private EvalObjectData evalObject_cache;
  @Child @InlineSupport.UnsafeAccessedField private EvalOtherData evalOther_cache;

  private ReadPropertyNodeGen(SourceSection sourceSection, Identifier propertyName,
      MemberLookupMode lookupMode, boolean needsConst, ExpressionNode receiverNode) {
    super(sourceSection, propertyName, lookupMode, needsConst);
    this.receiverNode_ = receiverNode;
  }

  private ReadPropertyNodeGen(SourceSection sourceSection, Identifier propertyName,
      boolean needsConst, ExpressionNode receiverNode) {
    super(sourceSection, propertyName, needsConst);
    this.receiverNode_ = receiverNode;
  }

  private ReadPropertyNodeGen(SourceSection sourceSection, Identifier propertyName,
      ExpressionNode receiverNode) {
    super(sourceSection, propertyName);
    this.receiverNode_ = receiverNode;
  }

  @Override
  @ExplodeLoop
  public Object executeGeneric(VirtualFrame frameValue) {
    int state_ = this.state_;
    // The receiver is evaluated once before any cache check, and that same value is handed to
    // executeAndSpecialize, so a miss never runs receiverNode_ twice.
    Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
    if (state_ != 0) {
        if ((state_ & 0b1) != 0) {
            // ExplodeLoop unrolls these walks in compiled code, and the match is on the exact
            // class, so a subclass needs its own entry.
            for (EvalObjectData s = evalObject_cache; s != null ; s = s.next) {
                if (receiverNodeValue_.getClass() == s.cachedClass) {
                     return evalObject(receiverNodeValue_, s.cachedClass, s.callNode);
                }
            }
        }
        if ((state_ & 0b10) != 0) {
            for (EvalOtherData s = evalOther_cache; s != null ; s = s.next) {
                if (receiverNodeValue_.getClass() == s.cachedClass) {
                     return evalOther(receiverNodeValue_, s.cachedClass, s.resolvedProperty, s.callNode);
                }
            }
        }
    }
    {
      // Compiled code is invalidated before the caches change, because it read state_ and the
      // chains as constants.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

  }

  private Object executeAndSpecialize(Object receiverNodeValue_) {
    int state_ = this.state_;
    EvalObjectData s0_;
    // If another thread swaps the head between the volatile read and compareAndSet, the loop walks
    // again from the new head, which may now hold a match.
    while (true) {
      int count0_ = 0;
      s0_ = EVAL_OBJECT_CACHE_UPDATER.getVolatile(this);
      EvalObjectData s0_original = s0_;
      for (; s0_ != null && receiverNodeValue_.getClass() != s0_.cachedClass; s0_ = s0_.next) {
        count0_++;
      }
      if (s0_ != null) {
        break;
      }
      // An evalObject entry is added only when the helper returns the receiver's own class. Any
      // other result, or a chain already at 99 entries, leaves s0_ null and moves on to the
      // evalOther path.
      Class<? extends VmObjectLike> cachedClass = ReadPropertyNode.getVmObjectSubclassOrNull(receiverNodeValue_);
      if (receiverNodeValue_.getClass() != cachedClass || count0_ >= 99) {
        break;
      }
      // The new entry links to the head read at the start, so older entries stay reachable behind
      // it.
      s0_ = insert(new EvalObjectData(s0_original));
      s0_.cachedClass = cachedClass;
      s0_.callNode = s0_.insert(IndirectCallNode.create());
      if (EVAL_OBJECT_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
        state_ = state_ | 0b1;
        this.state_ = state_;
        break;
      }
    }
    if (s0_ != null) {
      return evalObject(receiverNodeValue_, s0_.cachedClass, s0_.callNode);
    }
    EvalOtherData s1_;
    while (true) {
      int count1_ = 0;
      s1_ = EVAL_OTHER_CACHE_UPDATER.getVolatile(this);
      EvalOtherData s1_original = s1_;
      for (; s1_ != null && receiverNodeValue_.getClass() != s1_.cachedClass; s1_ = s1_.next) {
        count1_++;
      }
      if (s1_ != null) {
        break;
      }
      Class<?> cachedClass = receiverNodeValue_.getClass();
      // cachedClass is the receiver's own class here, so only the 99-entry limit can end this loop
      // without an entry.
      if (receiverNodeValue_.getClass() != cachedClass || count1_ >= 99) {
        break;
      }
      s1_ = insert(new EvalOtherData(s1_original));
      s1_.cachedClass = cachedClass;
      // The property is resolved once per class, so later hits reuse it and its DirectCallNode
      // without resolving again.
      s1_.resolvedProperty = resolveProperty(receiverNodeValue_);
      s1_.callNode = s1_.insert(ReadPropertyNode.createCallNode(s1_.resolvedProperty));
      if (EVAL_OTHER_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
        state_ = state_ | 0b10;
        this.state_ = state_;
        break;
      }
    }
    if (s1_ != null) {
      return evalOther(receiverNodeValue_, s1_.cachedClass, s1_.resolvedProperty, s1_.callNode);
    }
    // Reached only when the evalOther chain already holds 99 entries for other classes.
    throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue_);
  }

  /**
   * Each factory overload passes its arguments to the matching constructor, and the receiver
   * becomes the child evaluated first on every execution.
   */
  @NeverDefault
  public static ReadPropertyNode create(SourceSection sourceSection, Identifier propertyName,
      MemberLookupMode lookupMode, boolean needsConst, ExpressionNode receiverNode) {
    return new ReadPropertyNodeGen(sourceSection, propertyName, lookupMode, needsConst, receiverNode);
  }

  @NeverDefault
  public static ReadPropertyNode create(SourceSection sourceSection, Identifier propertyName,
      boolean needsConst, ExpressionNode receiverNode) {
    return new ReadPropertyNodeGen(sourceSection, propertyName, needsConst, receiverNode);
  }

  @NeverDefault
  public static ReadPropertyNode create(SourceSection sourceSection, Identifier propertyName,
      ExpressionNode receiverNode) {
    return new ReadPropertyNodeGen(sourceSection, propertyName, receiverNode);
  }

  /**
   * Cache entry for the evalObject path, holding one receiver class and its IndirectCallNode.
   * DenyReplace keeps this entry node from being replaced in the tree.
   */
  @GeneratedBy(ReadPropertyNode.class)
  @DenyReplace
  private static final class EvalObjectData extends Node implements DSLSupport.SpecializationDataNode {

    @Child EvalObjectData next;
    @CompilerDirectives.CompilationFinal Class<? extends VmObjectLike> cachedClass;
    @Child IndirectCallNode callNode;

    EvalObjectData(EvalObjectData next) {
      this.next = next;
    }

  }

  /**
   * Cache entry for the evalOther path, holding per class the resolved ClassProperty and a
   * DirectCallNode created from it.
   */
  @GeneratedBy(ReadPropertyNode.class)
  @DenyReplace
  private static final class EvalOtherData extends Node implements DSLSupport.SpecializationDataNode {

    @Child EvalOtherData next;
    @CompilerDirectives.CompilationFinal Class<?> cachedClass;
    @CompilerDirectives.CompilationFinal ClassProperty resolvedProperty;
    @Child DirectCallNode callNode;

    EvalOtherData(EvalOtherData next) {
      this.next = next;
    }

  }

}
