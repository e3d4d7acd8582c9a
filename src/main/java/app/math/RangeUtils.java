/*
 * Finds the last value a stepped range actually reaches between start and endInclusive.
 * endInclusive is pulled back toward start by the remainder that a whole number of steps cannot
 * cover. The int and long versions are the same algorithm. Both moduli are reduced separately
 * before subtracting, so the difference stays small instead of overflowing.
 */
package app.math;

public abstract class RangeUtils {
    /**
     * Gives a remainder in [0, mod): -7 mod 3 is -1 in Java, and adding 3 turns it into 2.
     */
    private static final int positiveIntMod(int value, int mod) {
        int remainder = value % mod;
        return remainder >= 0 ? remainder : remainder + mod;
    }

    private static final long positiveLongMod(long value, long mod) {
        long remainder = value % mod;
        return remainder >= 0L ? remainder : remainder + mod;
    }

    /**
     * Returns (value - last) mod step, computed from reduced parts to avoid overflow.
     */
    private static final int intStepOffset(int value, int last, int step) {
        return positiveIntMod(positiveIntMod(value, step) - positiveIntMod(last, step), step);
    }

    private static final long longStepOffset(long value, long last, long step) {
        return positiveLongMod(positiveLongMod(value, step) - positiveLongMod(last, step), step);
    }

    /**
     * Example with start 1, end 10 and step 4: the offset is (2 - 1) mod 4 = 1, so the result is 9
     * (1, 5, 9). When start is already at or past the end, endInclusive comes back unchanged.
     */
    public static final int lastIntElement(int start, int endInclusive, int step) {
        if (step > 0) {
            if (start < endInclusive) {
                endInclusive -= intStepOffset(endInclusive, start, step);
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            // Example with start 10, end 1 and step -4: the offset is (2 - 1) mod 4 = 1, so the
            // end rises to 2 (10, 6, 2).
            if (start > endInclusive) {
                endInclusive += intStepOffset(start, endInclusive, -step);
            }
        }

        return endInclusive;
    }

    public static final long lastLongElement(long start, long endInclusive, long step) {
        if (step > 0L) {
            if (start < endInclusive) {
                endInclusive -= longStepOffset(endInclusive, start, step);
            }
        } else {
            if (step >= 0L) {
                throw new IllegalArgumentException("Step is zero.");
            }

            if (start > endInclusive) {
                endInclusive += longStepOffset(start, endInclusive, -step);
            }
        }

        return endInclusive;
    }
}
