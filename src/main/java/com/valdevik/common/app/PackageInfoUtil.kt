/*
 * Reads the running app's own version code and version name from PackageManager. When the package
 * lookup throws NameNotFoundException, it logs the error and returns the starting value instead: 0
 * for the code, an empty string for the name.
 */
package com.valdevik.common.app

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

object PackageInfoUtil {


    fun getVersionCode(context: Context): Long {
        var versionCode: Long = 0
        try {
            val packageInfo = context.applicationContext.packageManager
                .getPackageInfo(context.packageName, 0)
            // API 28 added the 64-bit longVersionCode. Older releases only expose the int
            // versionCode, which is widened to Long here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                versionCode = packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("", e.message!!)
        }
        return versionCode
    }

    fun getVersionName(context: Context): String {
        var version = ""
        try {
            version = context.applicationContext.packageManager
                .getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("", e.message!!)
        }
        return version
    }

    fun getPackageName(context: Context): String {
        return context.packageName
    }
}
