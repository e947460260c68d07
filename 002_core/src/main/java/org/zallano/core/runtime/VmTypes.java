package org.zallano.core.runtime;

import com.oracle.truffle.api.dsl.TypeSystem;

/**
 * The type system of the nodes: Int is {@code long}, Float is {@code double}, Boolean is {@code
 * boolean}. {@link VmTypesGen} is written by hand in the shape the DSL generates.
 */
@TypeSystem({long.class, double.class, boolean.class, String.class})
public abstract class VmTypes {}
