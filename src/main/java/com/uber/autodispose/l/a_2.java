/*
 * Central switch for a boolean check: a static supplier, when set, replaces the caller's default,
 * and checked failures are rethrown unchecked.
 */
package com.uber.autodispose.l;

import io.reactivex.functions.BooleanSupplier;

public final class a_2 {
    private static volatile BooleanSupplier a;

    // Uses the registered checker if one is set, otherwise the given default.
    public static boolean a(BooleanSupplier defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        } else {
            // Reading the volatile field once keeps the null test and the call on the same
            // supplier.
            BooleanSupplier override = a;

            try {
                return override == null ? defaultChecker.getAsBoolean() : override.getAsBoolean();
            } catch (Exception e) {
                io.reactivex.exceptions.Exceptions.propagate(e);
                // propagate always throws, so this line only completes the method's return path.
                throw null;
            }
        }
    }
}
