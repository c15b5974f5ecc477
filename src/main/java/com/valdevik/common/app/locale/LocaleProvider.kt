/*
 * Supplies, for a given context, the locale the app should use.
 */
package com.valdevik.common.app.locale

import android.content.Context
import java.util.Locale

/**
 * Resolves the locale that LocaleHelper applies.
 */
interface LocaleProvider {
    fun getLocale(context: Context): Locale
}
