/*
 * Evaluates the owner expression, then runs a property's type check in one of three ways, chosen
 * by the owner's runtime kind. A VmTyped owner goes through a per-class cache of at most three
 * entries, each holding that class's property and a direct call node. A non-dynamic VmObjectLike
 * uses one shared indirect call node, and a VmDynamic uses a plain eval. The state bits record
 * which ways are enabled. executeImpl tries the enabled ways in order; when none matches, it
 * deoptimizes and calls executeAndSpecialize, which enables the matching way, fills its cache and
 * runs it.
 */
package org.zallano.core.ast.member;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

@GeneratedBy(TypeCheckedPropertyNode.class)
public final class TypeCheckedPropertyNodeGen extends TypeCheckedPropertyNode {

  /**
   * Atomic get and compare-and-set access to evalTypedObjectCached_cache, so that a new head entry
   * is published only if no other thread has replaced the list in the meantime.
   */
  static final InlineSupport.ReferenceField<EvalTypedObjectCachedData> EVAL_TYPED_OBJECT_CACHED_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(),
          "evalTypedObjectCached_cache",
          EvalTypedObjectCachedData.class);
  /**
   * Bit 0b1 enables the per-class typed cache, 0b10 the indirect-call path and 0b100 the dynamic
   * path; zero means nothing has run yet. Compiled code treats it as a constant and is invalidated
   * before it changes.
   */
  @CompilerDirectives.CompilationFinal private int state;
  /**
   * Head of a singly linked list, newest entry first, holding at most three entries.
   */
  @Node.Child @InlineSupport.UnsafeAccessedField private EvalTypedObjectCachedData evalTypedObjectCached_cache;
  /**
   * Shared by every non-dynamic owner once set; null until that path is first taken.
   */
  @Node.Child private IndirectCallNode callNode;

  private TypeCheckedPropertyNodeGen(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      ObjectMember member,
      ExpressionNode bodyNode) {
    super(language, descriptor, member, bodyNode);
  }

  @ExplodeLoop
  @Override
  protected Object executeImpl(VirtualFrame frameValue) {
    int stateValue = state;
    // The owner is evaluated once, before any check, so the slow path reuses the same value.
    Object ownerValue_ = super.ownerNode.executeGeneric(frameValue);
    if (stateValue != 0 /* is-initialized */) {
      if ((stateValue & 0b1) != 0 /* is-active evalTypedObjectCached(VirtualFrame, VmTyped, VmClass, ClassProperty, DirectCallNode) */
          && ownerValue_ instanceof VmTyped ownerValueCasted) {
        for (EvalTypedObjectCachedData cur = evalTypedObjectCached_cache; cur != null; cur = cur.next) {
          // Classes are matched by identity; the loop is unrolled because the list is
          // compilation-final and short.
          if (ownerValueCasted.getVmClass() == cur.cachedOwnerClass) {
            return evalTypedObjectCached(frameValue, ownerValueCasted, cur.cachedOwnerClass, cur.property, cur.callNode);
          }
        }
      }
      if ((stateValue & 0b10) != 0 /* is-active eval(VirtualFrame, VmObjectLike, IndirectCallNode) */
          && ownerValue_ instanceof VmObjectLike ownerValueCasted1) {
        IndirectCallNode callNodeValue = this.callNode;
        // The null check covers a state read before callNode is published; dynamic owners are left
        // to the VmDynamic path.
        if (callNodeValue != null && !(ownerValueCasted1.isDynamic())) {
          return eval(frameValue, ownerValueCasted1, callNodeValue);
        }
      }
      if ((stateValue & 0b100) != 0 /* is-active eval(VirtualFrame, VmDynamic) */
          && ownerValue_ instanceof VmDynamic ownerValueCasted2) {
        return eval(frameValue, ownerValueCasted2);
      }
    }
    // No enabled path matched, so the state is about to change and compiled code for the old state
    // is discarded.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, ownerValue_);
  }

  private Object executeAndSpecialize(VirtualFrame frameValue, Object ownerValue) {
    int newState = state;
    if (ownerValue instanceof VmTyped ownerValue1) {
      {
        // A volatile read, so entries published by other threads are seen.
        var e = EVAL_TYPED_OBJECT_CACHED_CACHE_UPDATER.getVolatile(this);
        var original = e;
        int count = 0;
        while (e != null) {
          if (ownerValue1.getVmClass() == e.cachedOwnerClass) {
            break;
          }
          count++;
          e = e.next;
        }
        // No entry exists for this class, and count equals the list's length.
        if (e == null) {
          VmClass ownerVmClass = ownerValue1.getVmClass();
          if (ownerValue1.getVmClass() == ownerVmClass) {
            // With two entries a third class is added, but a fourth finds count at 3, leaves e
            // null, and falls through to the checks below.
            if (count < 3) {
              e = insert(new EvalTypedObjectCachedData(original));
              e.cachedOwnerClass = ownerVmClass;
              e.property = getProperty(ownerVmClass);
              e.callNode = e.insert(createTypeCheckCallNode(e.property));
              // On a failed swap the built entry is dropped and the whole specialization is
              // retried against the new list.
              if (!EVAL_TYPED_OBJECT_CACHED_CACHE_UPDATER.compareAndSet(this, original, e)) {
                // another thread changed the cache; start over
                return executeAndSpecialize(frameValue, ownerValue);
              }
              newState |= 0b1 /* add-active evalTypedObjectCached(VirtualFrame, VmTyped, VmClass, ClassProperty, DirectCallNode) */;
              state = newState;
            }
          }
        }
        // e is either an entry that already matched or the one just inserted.
        if (e != null) {
          return evalTypedObjectCached(frameValue, ownerValue1, e.cachedOwnerClass, e.property, e.callNode);
        }
      }
    }
    if (ownerValue instanceof VmObjectLike) {
      VmObjectLike ownerValue2 = (VmObjectLike) ownerValue;
      if (!(ownerValue2.isDynamic())) {
        IndirectCallNode callNode_ = super.insert((IndirectCallNode.create()));
        // Makes the inserted node fully visible before the field that the fast path null-checks.
        VarHandle.storeStoreFence();
        this.callNode = callNode_;
        newState |= 0b10 /* add-active eval(VirtualFrame, VmObjectLike, IndirectCallNode) */;
        state = newState;
        return eval(frameValue, ownerValue2, this.callNode);
      }
    }
    if (ownerValue instanceof VmDynamic) {
      VmDynamic ownerValue3 = (VmDynamic) ownerValue;
      newState |= 0b100 /* add-active eval(VirtualFrame, VmDynamic) */;
      state = newState;
      return eval(frameValue, ownerValue3);
    }
    // Reached when the owner fits none of the enabled or newly enabled paths.
    throw new UnsupportedSpecializationException(
        this, new Node[] {super.ownerNode}, ownerValue);
  }

  @NeverDefault
  public static TypeCheckedPropertyNode create(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      ObjectMember member,
      ExpressionNode bodyNode) {
    return new TypeCheckedPropertyNodeGen(language, descriptor, member, bodyNode);
  }

  @GeneratedBy(TypeCheckedPropertyNode.class)
  @DenyReplace
  private static final class EvalTypedObjectCachedData extends Node
      implements DSLSupport.SpecializationDataNode {

    @Node.Child EvalTypedObjectCachedData next;
    @CompilerDirectives.CompilationFinal VmClass cachedOwnerClass;
    @CompilerDirectives.CompilationFinal ClassProperty property;
    @Node.Child DirectCallNode callNode;

    /**
     * The new entry links to the current head, so prepending it keeps older entries reachable.
     */
    EvalTypedObjectCachedData(EvalTypedObjectCachedData next) {
      this.next = next;
    }
  }
}
