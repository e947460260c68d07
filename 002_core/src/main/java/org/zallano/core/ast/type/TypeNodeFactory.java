/*
 * Supplies node classes that check or convert a value against a declared type: a non-final class,
 * a set, a function type and two function-class forms. Each node keeps an int bit mask of the
 * specializations it has activated. executeLazily and executeEagerly test those bits and the
 * value's runtime type. On any miss they leave compiled code, invalidate it and call
 * executeAndSpecialize, which sets a bit and dispatches. Bits are only ever OR'd into the mask, so
 * a node's state only grows; the class node also keeps a short linked list of per-class cache
 * entries, and each node is built through its static create method.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.MethodHandles;

import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmValue;

@GeneratedBy(TypeNode.class)
public final class TypeNodeFactory {

  @GeneratedBy(TypeNode.NonFinalClassTypeNode.class)
  public static final class NonFinalClassTypeNodeGen extends TypeNode.NonFinalClassTypeNode {

    /**
     * Gives volatile reads and compare-and-set on evalCache, so two threads specializing at once
     * cannot overwrite each other's new list head.
     */
    static final InlineSupport.ReferenceField<EvalCacheData> EVAL_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "evalCache", EvalCacheData.class);

    /**
     * Bit 0b1 means the per-class cache is in use, 0b10 the uncached VmValue path, and 0b100 the
     * path for values that are not VmValue; zero means nothing is specialized yet.
     */
    @CompilerDirectives.CompilationFinal
    private int state;
    /**
     * Head of a singly linked list of cache entries, newest first, grown only by
     * executeAndSpecialize.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
    private EvalCacheData evalCache;

    private NonFinalClassTypeNodeGen(SourceSection sourceSection, VmClass clazz) {
      super(sourceSection, clazz);
    }

    /**
     * Returns false only while the uncached VmValue path is off and the value is a VmValue. Such a
     * value then respecializes instead of reaching eval(Object); for example, with state 0b101, a
     * VmValue whose class misses the cache gets a cache entry or turns on bit 0b10.
     */
    private boolean fallbackGuard(int state, Object value) {
      if ((state & 0b10) == 0  && value instanceof VmValue) {
        return false;
      }
      return true;
    }

    @Override
    @ExplodeLoop
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // Read once, so every test in this call sees the same mask.
      int state = this.state;
      if (state != 0) {
          if ((state & 0b11) != 0 && value instanceof VmValue typedValue) {
              if ((state & 0b1) != 0) {
                  EvalCacheData s2_ = evalCache;
                  // Entries are added only while fewer than three exist, so this loop runs at most
                  // three times and can be unrolled in compiled code.
                  while (s2_ != null) {
                      if ((typedValue.getVmClass() == (s2_.cachedClass))) {
                          // Passes the isSuperclass result stored with the entry, so
                          // isSuperclassOf is not called again for a class already seen.
                          return eval(typedValue, s2_.cachedClass, s2_.isSuperclass);
                      }
                      s2_ = s2_.next;
                  }
              }
              if ((state & 0b10) != 0) {
                  return eval(typedValue);
              }
          }
          if ((state & 0b100) != 0 && fallbackGuard(state, value)) {
              return eval(value);
          }
      }
      // The state fields are compilation-final, so compiled code built for the old mask must be
      // thrown away before the mask changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    @Override
    @ExplodeLoop
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Same dispatch as executeLazily; only the entry point differs.
      int state = this.state;
      if (state != 0) {
          if ((state & 0b11) != 0 && value instanceof VmValue typedValue) {
              if ((state & 0b1) != 0) {
                  EvalCacheData s2_ = evalCache;
                  while (s2_ != null) {
                      if ((typedValue.getVmClass() == (s2_.cachedClass))) {
                          return eval(typedValue, s2_.cachedClass, s2_.isSuperclass);
                      }
                      s2_ = s2_.next;
                  }
              }
              if ((state & 0b10) != 0) {
                  return eval(typedValue);
              }
          }
          if ((state & 0b100) != 0 && fallbackGuard(state, value)) {
              return eval(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    /**
     * Slow path that runs in the interpreter and picks a specialization for the value, recording
     * it in state before evaluating.
     */
    private Object executeAndSpecialize(Object value) {
        int state = this.state;
        if (value instanceof VmValue typedValue) {
            EvalCacheData s2_;
            // Caches up to three receiver classes; after that the uncached eval is used.
            while (true) {
                // Reset on each retry because the list is walked again from a freshly read head.
                int count2_ = 0;
                s2_ = EVAL_CACHE_UPDATER.getVolatile(this);
                EvalCacheData s2_original = s2_;
                while (s2_ != null && typedValue.getVmClass() != s2_.cachedClass) {
                    count2_++;
                    s2_ = s2_.next;
                }
                // The class already has an entry, possibly added by another thread since the fast
                // path failed, so it is reused without adding another.
                if (s2_ != null) {
                    break;
                }
                VmClass cachedClass = typedValue.getVmClass();
                // With three entries already walked, no entry is added and s2_ stays null, which
                // leads to the uncached path below.
                if (typedValue.getVmClass() != cachedClass || count2_ >= 3) {
                    break;
                }
                // The new entry points at the head read above, so it is prepended and the older
                // entries stay reachable.
                s2_ = new EvalCacheData(s2_original);
                s2_.cachedClass = cachedClass;
                s2_.isSuperclass = clazz.isSuperclassOf(cachedClass);
                // Succeeds only if the head is still the one read above; otherwise the loop
                // rereads the list and tries again.
                if (EVAL_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                    state = state | 0b1;
                    this.state = state;
                    break;
                }
            }
            if (s2_ != null) {
                return eval(typedValue, s2_.cachedClass, s2_.isSuperclass);
            }
            // Reached only when the cache is full; bit 0b1 may remain set, so the fast path still
            // tries cached classes first.
            state = state | 0b10;
            this.state = state;
            return eval(typedValue);
        }
        // Values that are not VmValue all go to the generic eval(Object).
        state = state | 0b100;
        this.state = state;
        return eval(value);
    }

    /**
     * The constructor is private, so this is the way to obtain the node.
     */
    @NeverDefault
    public static TypeNode.NonFinalClassTypeNode create(SourceSection sourceSection, VmClass clazz) {
      return new NonFinalClassTypeNodeGen(sourceSection, clazz);
    }

    @GeneratedBy(TypeNode.NonFinalClassTypeNode.class)
    @DenyReplace
    private static final class EvalCacheData implements DSLSupport.SpecializationDataNode {

        /**
         * Fixed at construction, so each list is immutable once published.
         */
        @CompilerDirectives.CompilationFinal final EvalCacheData next;
        /**
         * Set before the compare-and-set publishes the entry, so other threads see it filled in.
         */
        @CompilerDirectives.CompilationFinal VmClass cachedClass;
        @CompilerDirectives.CompilationFinal boolean isSuperclass;

        EvalCacheData(EvalCacheData next) {
            this.next = next;
        }

    }
  }

  @GeneratedBy(TypeNode.SetTypeNode.class)
  public static final class SetTypeNodeGen extends TypeNode.SetTypeNode {

    /**
     * Bit 0b1 means the VmSet path is active and 0b10 the fallback path for other values.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    private SetTypeNodeGen(SourceSection sourceSection, TypeNode elementTypeNode) {
      super(sourceSection, elementTypeNode);
    }

    /**
     * Keeps a VmSet away from fallback until the VmSet bit is set; after that the first branch
     * catches every VmSet before the guard is reached.
     */
    private boolean fallbackGuard(int state, Object value) {
      if ((state & 0b1) == 0  && value instanceof VmSet) {
        return false;
      }
      return true;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmSet typedValue) {
              // The frame is passed on here because the set check needs it, unlike the other
              // nodes' eval calls.
              return eval(frame, typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(state, value)) {
              return fallback(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Same dispatch as executeLazily.
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmSet typedValue) {
              return eval(frame, typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(state, value)) {
              return fallback(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frame, value);
    }

    /**
     * A VmSet turns on 0b1 and anything else 0b10; once both bits are set, the fast path covers
     * every value.
     */
    private Object executeAndSpecialize(VirtualFrame frame, Object value) {
        int state = this.state;
        if (value instanceof VmSet typedValue) {
            state = state | 0b1;
            this.state = state;
            return eval(frame, typedValue);
        }
        state = state | 0b10;
        this.state = state;
        return fallback(value);
    }

    @NeverDefault
    public static TypeNode.SetTypeNode create(SourceSection sourceSection, TypeNode elementTypeNode) {
      return new SetTypeNodeGen(sourceSection, elementTypeNode);
    }
  }

  @GeneratedBy(TypeNode.FunctionTypeNode.class)
  public static final class FunctionTypeNodeGen extends TypeNode.FunctionTypeNode {

    /**
     * Bit 0b1 covers a VmFunction whose class is getFunctionNClass(), and 0b10 covers everything
     * else.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    private FunctionTypeNodeGen(SourceSection sourceSection, TypeNode[] parameterTypeNodes,
        TypeNode returnTypeNode) {
      super(sourceSection, parameterTypeNodes, returnTypeNode);
    }

    /**
     * Does not read state: a VmFunction of the expected class is refused here whether or not bit
     * 0b1 is on, so it respecializes rather than reaching fallback.
     */
    private boolean fallbackGuard(Object value) {
      if (value instanceof VmFunction) {
        VmFunction typedValue = (VmFunction) value;
        if (typedValue.getVmClass() == getFunctionNClass()) {
          return false;
        }
      }
      return true;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      int state = this.state;
      if (state != 0) {
          // Both the type test and the class identity must hold; a VmFunction of another class
          // goes to fallback.
          if ((state & 0b1) != 0 && value instanceof VmFunction typedValue && (typedValue.getVmClass() == getFunctionNClass())) {
              return eval(typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(value)) {
              return fallback(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Same dispatch as executeLazily.
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmFunction typedValue && (typedValue.getVmClass() == getFunctionNClass())) {
              return eval(typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(value)) {
              return fallback(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    /**
     * A VmFunction of another class falls through to the fallback bit like any non-function value.
     */
    private Object executeAndSpecialize(Object value) {
        int state = this.state;
        if (value instanceof VmFunction) {
            VmFunction typedValue = (VmFunction) value;
            if ((typedValue.getVmClass() == getFunctionNClass())) {
                state = state | 0b1;
                this.state = state;
                return eval(typedValue);
            }
        }
        state = state | 0b10;
        this.state = state;
        return fallback(value);
    }

    @NeverDefault
    public static TypeNode.FunctionTypeNode create(SourceSection sourceSection,
        TypeNode[] parameterTypeNodes, TypeNode returnTypeNode) {
      return new FunctionTypeNodeGen(sourceSection, parameterTypeNodes, returnTypeNode);
    }
  }

  @GeneratedBy(TypeNode.FunctionClassTypeNode.class)
  public static final class FunctionClassTypeNodeGen extends TypeNode.FunctionClassTypeNode {

    /**
     * Bit 0b1 covers any VmFunction, without a class check, and 0b10 covers other values.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    private FunctionClassTypeNodeGen(SourceSection sourceSection, TypeNode typeArgumentNode) {
      super(sourceSection, typeArgumentNode);
    }

    /**
     * Keeps a VmFunction away from fallback until bit 0b1 is set.
     */
    private boolean fallbackGuard(int state, Object value) {
      if ((state & 0b1) == 0  && value instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmFunction typedValue) {
              return eval(typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(state, value)) {
              // Called for its effect; this path always yields null.
              fallback(value);
              return null;
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Same dispatch as executeLazily.
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmFunction typedValue) {
              return eval(typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(state, value)) {
              fallback(value);
              return null;
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    /**
     * Any VmFunction takes the eval path here, whatever its class.
     */
    private Object executeAndSpecialize(Object value) {
        int state = this.state;
        if (value instanceof VmFunction typedValue) {
            state = state | 0b1;
            this.state = state;
            return eval(typedValue);
        }
        state = state | 0b10;
        this.state = state;
        fallback(value);
        return null;
    }

    @NeverDefault
    public static TypeNode.FunctionClassTypeNode create(SourceSection sourceSection,
        TypeNode typeArgumentNode) {
      return new FunctionClassTypeNodeGen(sourceSection, typeArgumentNode);
    }
  }

  @GeneratedBy(TypeNode.FunctionNClassTypeNode.class)
  public static final class FunctionNClassTypeNodeGen extends TypeNode.FunctionNClassTypeNode {

    /**
     * Bit 0b1 covers a VmFunction whose class is getFunctionNClass(), and 0b10 covers everything
     * else.
     */
    @CompilerDirectives.CompilationFinal
    private int state;

    private FunctionNClassTypeNodeGen(SourceSection sourceSection, TypeNode[] typeArgumentNodes) {
      super(sourceSection, typeArgumentNodes);
    }

    /**
     * Independent of state, like the guard in FunctionTypeNodeGen, so a VmFunction of the expected
     * class is never sent to fallback.
     */
    private boolean fallbackGuard(Object value) {
      if (value instanceof VmFunction) {
        VmFunction typedValue = (VmFunction) value;
        if (typedValue.getVmClass() == getFunctionNClass()) {
          return false;
        }
      }
      return true;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmFunction typedValue && (typedValue.getVmClass() == getFunctionNClass())) {
              return eval(typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(value)) {
              return fallback(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Same dispatch as executeLazily.
      int state = this.state;
      if (state != 0) {
          if ((state & 0b1) != 0 && value instanceof VmFunction typedValue && (typedValue.getVmClass() == getFunctionNClass())) {
              return eval(typedValue);
          }
          if ((state & 0b10) != 0 && fallbackGuard(value)) {
              return fallback(value);
          }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(value);
    }

    /**
     * A VmFunction of another class is treated like any other value and goes to fallback.
     */
    private Object executeAndSpecialize(Object value) {
        int state = this.state;
        if (value instanceof VmFunction) {
            VmFunction typedValue = (VmFunction) value;
            if ((typedValue.getVmClass() == getFunctionNClass())) {
                state = state | 0b1;
                this.state = state;
                return eval(typedValue);
            }
        }
        state = state | 0b10;
        this.state = state;
        return fallback(value);
    }

    @NeverDefault
    public static TypeNode.FunctionNClassTypeNode create(SourceSection sourceSection,
        TypeNode[] typeArgumentNodes) {
      return new FunctionNClassTypeNodeGen(sourceSection, typeArgumentNodes);
    }
  }
}
