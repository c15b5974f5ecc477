package com.uber.autodispose.l;

import io.reactivex.u.d;

public final class a_2 {
    private static volatile d a;

    // Uses the registered checker if one is set, otherwise the given default.
    public static boolean a(d defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        } else {
            // Read once into a local, so the null check and the call see the same value.
            d override = a;

            try {
                return override == null ? defaultChecker.a() : override.a();
            } catch (Exception e) {
                io.reactivex.exceptions.a_2.a(e);
                throw null;
            }
        }
    }
}
