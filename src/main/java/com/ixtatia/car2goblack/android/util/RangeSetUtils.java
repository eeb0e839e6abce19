/*
 * Tests whether a value sits at the upper or lower edge of a set of long ranges: the value must be
 * inside some range, and the point a skew away from it must lie outside every range. The
 * two-argument forms pass a skew of 0, which is raised to a step of 1.
 */
package com.ixtatia.car2goblack.android.util;

import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;

public final class RangeSetUtils {
    private RangeSetUtils() {
    }

    public static boolean matchesAnyRangeEnd(RangeSet<Long> rangeSet, long value) {
        return matchesAnyRangeEnd(rangeSet, value, 0);
    }

    /**
     * True when value lies in a range and value + s does not, with s = max(1, skew). Example: for
     * the set {[10..20]} and value 18, skew 0 steps to 19, which is inside, so false; skew 3 steps
     * to 21, which is outside, so true. The distance check differs from s only if value + s
     * overflows, and that case counts as an end.
     */
    public static boolean matchesAnyRangeEnd(RangeSet<Long> rangeSet, long value, long skewInMinutes) {
        Range<Long> containingRange = rangeSet.rangeContaining(value);
        return containingRange != null && (DiscreteDomain.longs().distance(value, value + Math.max(1, skewInMinutes)) != Math.max(1, skewInMinutes) || rangeSet.rangeContaining(value + Math.max(1, skewInMinutes)) == null);
    }

    public static boolean matchesAnyRangeStart(RangeSet<Long> rangeSet, long value) {
        return matchesAnyRangeStart(rangeSet, value, 0);
    }

    /**
     * Mirror of the end test, stepping down to value - s; an underflow below Long.MIN_VALUE
     * likewise counts as a start.
     */
    public static boolean matchesAnyRangeStart(RangeSet<Long> rangeSet, long value, long skewInMinutes) {
        Range<Long> containingRange = rangeSet.rangeContaining(value);
        return containingRange != null && (DiscreteDomain.longs().distance(value, value - Math.max(1, skewInMinutes)) != -Math.max(1, skewInMinutes) || rangeSet.rangeContaining(value - Math.max(1, skewInMinutes)) == null);
    }
}
