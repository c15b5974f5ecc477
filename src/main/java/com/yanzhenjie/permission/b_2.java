/*
 * Entry points of the permission helper: each Option overload wraps an Activity or Fragment in its
 * own Source and returns a new Option. a(Context, String) builds a bridge name from the package
 * name.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.checker.DoubleChecker;

public class b_2 {
    static {
        new DoubleChecker();
    }

    public static com.yanzhenjie.permission.option.Option a(Activity activity) {
        return new c_2(new com.yanzhenjie.permission.source.ActivitySource(activity));
    }

    public static com.yanzhenjie.permission.option.Option a(Fragment fragment) {
        return new c_2(new com.yanzhenjie.permission.source.XFragmentSource(fragment));
    }

    public static String a(Context context, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getPackageName());
        builder.append(".andpermission.bridge");
        String tail;
        // For package com.app and suffix run the result is com.app.andpermission.bridge.run; a
        // null or empty suffix adds no trailing dot.
        if (TextUtils.isEmpty(suffix)) {
            tail = "";
        } else {
            tail = "." + suffix;
        }

        builder.append(tail);
        return builder.toString();
    }
}
