package com.yanzhenjie.permission;

import android.os.Build;

import com.yanzhenjie.permission.j.h;

public class c_2 implements com.yanzhenjie.permission.h.a_2 {
    static {
        // Picks the variant by API level once, when the class loads. API 26 and up, and separately
        // 23 and up, get the b_2 variants.
        if (Build.VERSION.SDK_INT >= 26) {
            new com.yanzhenjie.permission.g.b_2();
        } else {
            new com.yanzhenjie.permission.g.a_2();
        }

        if (Build.VERSION.SDK_INT >= 23) {
            new com.yanzhenjie.permission.i.b_2();
        } else {
            new com.yanzhenjie.permission.i.a_2();
        }

    }
    private com.yanzhenjie.permission.k.c_2 a;

    public c_2(com.yanzhenjie.permission.k.c_2 source) {
        this.a = source;
    }

    @Override
    public com.yanzhenjie.permission.j.i.a_2 a() {
        return new h(this.a);
    }

    public interface b_2 {
    }

    public interface a_2 {
    }
}
