/*
 * Reports whether the current thread runs the main Looper, unless a registered override decides
 * instead.
 */
package com.uber.autodispose.l.b;

import android.os.Looper;

import com.uber.autodispose.l.a_2;

public class c_2 {
    private static final io.reactivex.functions.BooleanSupplier a = () -> {
        return Looper.myLooper() == Looper.getMainLooper();
    };

    public static boolean a() {
        return a_2.a(a);
    }
}
