/*
 * Tests two settings rules: LocaleManager maps each stored language id to a locale, and Auto or an
 * unknown id falls back to the system locale saved from a Configuration; SelectedFilesFilter keeps
 * only the folder items of a picker list. The locale test saves the system locale first, then
 * writes each id through SharedPreferencesUtil before each getLocale call, so the order of save
 * and read matters.
 */
package com.tiktok.downloader

import android.content.res.Configuration
import com.tiktok.downloader.ui.setting.filepath.SelectedFilesFilter
import com.valdevik.common.app.SharedPreferencesUtil
import com.valdevik.common.app.locale.Language
import com.valdevik.common.app.locale.LocaleManager
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.util.filepicker.bean.FileItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The rules the settings rest on: the language id to locale map with its fallback, and the picker's folder filter. */
@RunWith(RobolectricTestRunner::class)
class LocaleAndFolderRulesTest {
    @Test
    fun eachLanguageIdGivesItsLocaleAndAutoOrUnknownIdsGiveTheSavedSystemLocale() {
        val app = BaseApplication.application
        val prefs = SharedPreferencesUtil.getInstance(app)
        // Saves Germany as the system locale so the fallback differs from every mapped locale.
        LocaleManager.saveLocaleFromConfig(app, Configuration().apply { setLocale(Locale.GERMANY) })
        val expected = mapOf(
            Language.Auto() to Locale.GERMANY, Language.English() to Locale("en"), Language.ChineseSimple() to Locale.CHINA,
            Language.ChineseTraditional() to Locale.TAIWAN, Language.Hindi() to Locale("hi"), Language.Indonesian() to Locale("id"),
            Language.Arabic() to Locale("ar"), Language.Portuguese() to Locale("pt"), Language.Spanish() to Locale("es"),
            Language.Turkish() to Locale("tr"), Language.French() to Locale.FRENCH, Language.Laotian() to Locale("lo"),
            Language.Vietnamese() to Locale("vi"), Language.Malay() to Locale("ms"))
        for ((language, locale) in expected) {
            // The id is written before each read, so every getLocale call sees exactly one id.
            prefs.languageId = language.languageId
            // The language name labels a failing case.
            assertEquals(language.languageName, locale, LocaleManager.getLocale(app))
        }
        // 42 matches no language id, so it falls back just as Auto does.
        prefs.languageId = 42
        assertEquals(Locale.GERMANY, LocaleManager.getLocale(app))
    }

    @Test
    fun folderFilterKeepsOnlyFoldersInOrder() {
        val items = arrayListOf(
            FileItem("b", "/s/b", true, null), FileItem("x.mp4", "/s/x.mp4", false, null),
            FileItem("a", "/s/a", true, null), FileItem("y.txt", "/s/y.txt", false, null))
        // The third FileItem argument marks a folder; b and a keep their input order and are not
        // sorted.
        assertEquals(listOf("b", "a"), SelectedFilesFilter().filterSelected(items).map { it.name })
    }
}
