/**
 * Marks package members non-null by default and names the package Benchmark through PklName.
 */
@NonnullByDefault
@PklName("Benchmark")
package org.zallano.core.stdlib.benchmark;

import org.zallano.core.stdlib.PklName;
import org.zallano.core.util.NonnullByDefault;
