package com.valdevik.common.app.locale

import android.content.Context
import android.content.res.Configuration
import com.valdevik.common.app.SharedPreferencesUtil
import java.util.Locale

/**
 * 语言管理器
 * 负责读写 SharedPreferences
 */
object LocaleManager {



    /**
     * 获取当前配置的 Locale
     *
     * 具体语言返回对应 Locale；Language.Auto 或未知 ID 时返回已保存的系统语言 Locale。
     */
    fun getLocale(context: Context): Locale {
        val sp = SharedPreferencesUtil.getInstance(context)
        val id = sp.languageId

        // Language.Auto and any unrecognised ID both fall back to the saved system locale, so an
        // unset or stale stored ID still yields a usable Locale.
        return when (id) {
            Language.Auto().languageId           -> getSystemLocale(context)   // 自动：跟随系统语言
            Language.English().languageId       -> Locale("en")
            // Simplified Chinese maps to zh-CN and Traditional Chinese to zh-TW.
            Language.ChineseSimple().languageId -> Locale.CHINA
            Language.ChineseTraditional().languageId   -> Locale.TAIWAN
            Language.Hindi().languageId         -> Locale("hi")
            Language.Indonesian().languageId    -> Locale("id")
            Language.Arabic().languageId        -> Locale("ar")
            Language.Portuguese().languageId    -> Locale("pt")
            Language.Spanish().languageId       -> Locale("es")
            Language.Turkish().languageId       -> Locale("tr")
            Language.French().languageId        -> Locale.FRENCH
            Language.Laotian().languageId        -> Locale("lo")           // 老挝语
            Language.Vietnamese().languageId    -> Locale("vi")
            Language.Malay().languageId          -> Locale("ms")           // 马来语
            else                                       -> getSystemLocale(context)
        }
    }

    /**
     * 设置当前语言 ID 并更新资源配置
     */
    fun setLanguage(context: Context, languageId: Int) {
        val sp = SharedPreferencesUtil.getInstance(context)
        // Store the ID before updating resources, because updateResources takes no locale argument
        // and resolves it through the injected LocaleProvider.
        sp.languageId = languageId
        LocaleHelper.updateResources(context)
    }

    /**
     * 保存 Configuration 中的 Locale
     */
    fun saveLocaleFromConfig(context: Context, newConfig: Configuration) {
        val sp = SharedPreferencesUtil.getInstance(context)
        sp.setLocale(LocaleHelper.getLocaleFromConfig(newConfig))
    }

    /**
     * 保存系统当前的 Locale
     */
    fun saveCurrentLocale(context: Context) {
        val sp = SharedPreferencesUtil.getInstance(context)
        sp.setLocale(LocaleHelper.getCurrentLocale(context))
    }

    /**
     * 获取已保存的系统语言 Locale
     */
    fun getSystemLocale(context: Context): Locale {
        // Returns whatever saveLocaleFromConfig or saveCurrentLocale last stored, not the live
        // system setting.
        val sp = SharedPreferencesUtil.getInstance(context)
        return sp.systemCurrentLocal
    }
}
