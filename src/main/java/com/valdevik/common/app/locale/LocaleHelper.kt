/*
 * Applies an app locale to Android Contexts. The locale comes from a LocaleProvider injected via
 * setListener, falling back to Locale.ENGLISH while none is set. wrapWithResolvedLocale returns a
 * context built from a copied configuration, while updateResources edits the context's own
 * resources configuration in place. applyLanguage runs both and returns nothing. Both paths also
 * change the process default Locale, though updateResources only does so on API 24+.
 */
package com.valdevik.common.app.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/**
 * 纯功能类，不访问 SharedPreferences
 * 提供更新 Context Configuration 的核心方法
 *
 * 所有需要解析 Locale 的方法均通过 [currentListener] 委托，
 * 由外部注入具体的 Locale 解析逻辑
 */
object LocaleHelper {

    /**
     * Only setListener writes this, and a later call replaces the earlier provider. resolveLocale
     * asks it on every call instead of caching a Locale.
     */
    private var currentListener: LocaleProvider? = null

    // ─────────────────────── 内部实现 ───────────────────────

    /**
     * 用 createConfigurationContext 包装一个 Context，返回全新 context
     */
    @Suppress("DEPRECATION")
    private fun wrapContext(context: Context, locale: Locale): Context {
        // The default is set before the configuration is built, so Locale.getDefault() reflects
        // the new locale even on the pre-API-17 path, which returns the same context.
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)

        val newContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale)
            context.createConfigurationContext(config)
        } else {
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
            context
        }
        return newContext
    }

    // ─────────────────────── 解析委托 ───────────────────────

    private fun resolveLocale(context: Context): Locale =
        currentListener?.getLocale(context) ?: Locale.ENGLISH

    // ─────────────────────── 公共 API ───────────────────────

    /**
     * 从 Configuration 中提取当前 Locale
     */
    @Suppress("DEPRECATION")
    fun getLocaleFromConfig(newConfig: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newConfig.locales.get(0)
        } else {
            newConfig.locale
        }

    /**
     * 获取当前系统语言 Locale
     */
    @Suppress("DEPRECATION")
    fun getCurrentLocale(context: Context): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }

    /**
     * 设置 LocaleProvider 委托
     */
    fun setListener(listener: LocaleProvider) {
        currentListener = listener
    }

    /**
     * 便捷方法：包装 Context + 更新默认 Configuration
     * @param context 原始 context
     */
    fun applyLanguage(context: Context) {
        wrapWithResolvedLocale(context)
        updateResources(context)     // 同时更新默认 resources
    }

    /**
     * 更新默认 Configuration
     */
    @Suppress("DEPRECATION")
    fun updateResources(context: Context) {
        val dm = context.resources.displayMetrics
        val conf = context.resources.configuration
        val locale = resolveLocale(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale)
        } else {
            conf.locale = locale
        }

        // Android 7.0+ 还需要更新 LocaleList 和 createConfigurationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24+, a single-entry LocaleList replaces both the process default list and the
            // configuration's list, so the resolved locale is the first and only preference.
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            conf.setLocales(localeList)
            context.createConfigurationContext(conf)
            Locale.setDefault(locale)
        }

        // Pushes the edited configuration into the existing Resources, so strings later loaded
        // through this context use the resolved locale.
        context.resources.updateConfiguration(conf, dm)
    }

    /**
     * 使用解析出的 Locale 包装 Context
     */
    fun wrapWithResolvedLocale(context: Context): Context {
        val locale = resolveLocale(context)
        return wrapContext(context, locale)
    }
}
