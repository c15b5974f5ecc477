/*
 * Application subclass that keeps a static reference to itself, registers an activity tracker,
 * restores a saved download directory and sets up toast, locale and ad SDK modules at startup.
 * Most public methods are thin wrappers over SharedPreferencesUtil keys: a download counter, the
 * save path, guide flags and stored JSON strings. To find an activity for string lookups, it first
 * asks ActivityStackManager's stack and falls back to a reflective scan of the framework's
 * activity records only when that stack is empty. The locale is saved before the base context is
 * attached and is reapplied on every configuration change.
 */
package com.valdevik.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.ArrayMap
import androidx.multidex.MultiDexApplication
import com.valdevik.common.R
import com.valdevik.common.app.FileUtils
import com.valdevik.common.app.SharedPreferencesUtil
import com.valdevik.common.app.locale.LocaleHelper
import com.valdevik.common.app.locale.LocaleManager
import com.valdevik.common.app.locale.LocaleProvider
import com.valdevik.common.app.toast.ToastUtil
import com.valdevik.common.app.toast.handler.ToastHandler
import com.valdevik.common.base.activity.ActivityStackManager
import com.valdevik.common.base.net.model.PatternCheckModel
import com.facebook.ads.AudienceNetworkAds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.io.File
import java.util.Locale
import kotlin.properties.Delegates
import vendor.runtime.core.DefaultEntry
import vendor.runtime.core.Registry

class BaseApplication : MultiDexApplication() {
    companion object {
        /**
         * Set in onCreate. Reading it earlier makes Delegates.notNull throw IllegalStateException,
         * and every preference helper here reads it, so none of them may run before onCreate.
         */
        var application: BaseApplication by Delegates.notNull()

        /**
         * Runs once when the companion is first loaded, so the default header (themed with
         * colorPrimary and white) and the footer apply to every SmartRefreshLayout created after
         * that.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                ClassicsFooter(context).setDrawableSize(20f)
            }
        }
    }

    /**
     * Null until onCreate sets it, and getExternalFilesDir may also return null, so callers of
     * getDownloadDir must handle null.
     */
    private var downloadDir: File? = null

    // Looks up the resumed activity through ActivityThread's internal activity records
    private fun getCurrentActivity(): Activity? {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            // On API 19 and later the map is cast to ArrayMap, otherwise to HashMap; a cast
            // failure lands in the catch and yields null.
            val activities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                activitiesField.get(activityThread) as ArrayMap<Any, Any>
            else
                activitiesField.get(activityThread) as HashMap<Any, Any>
            if (activities.isEmpty()) {
                return null
            } else {
                // Returns the first record whose paused flag is false, in the map's iteration
                // order; if every record is paused, the loop ends and the method returns null.
                for (activityRecord in activities.values) {
                    val activityRecordClass = activityRecord.javaClass
                    val pausedField = activityRecordClass.getDeclaredField("paused")
                    pausedField.isAccessible = true
                    if (!pausedField.getBoolean(activityRecord)) {
                        val activityField = activityRecordClass.getDeclaredField("activity")
                        activityField.isAccessible = true
                        return activityField.get(activityRecord) as Activity
                    }
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    private fun initLocaleProvider() {
        LocaleHelper.setListener(AppLocaleProvider())
    }

    private fun initCommonModules() {
        ToastUtil.init(this, ToastHandler(this))
    }

    /**
     * Prefers the top activity's resources so the string follows that activity's locale; with no
     * activity found, it uses the application's resources.
     */
    fun getApplicationString(resId: Int): String {
        val it = getTopActivity()
        return if (it != null) it.getString(resId) else resources.getString(resId)
    }

    /**
     * Does nothing for a blank package name. NEW_TASK lets a non-activity context start the
     * intent, and any failure to start it, such as no app handling the store URI, is swallowed.
     */
    fun openInMarket(context: Context, appPkg: String) {
        try {
            if (appPkg.isNotBlank()) {
                val uri = Uri.parse("market://details?id=$appPkg")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.android.vending")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI matches only mail apps; if none is installed, the exception
     * is swallowed and nothing is shown.
     */
    fun sendFeedbackEmail(context: Context, title: String, content: String) {
        try {
            val uri = Uri.parse("mailto:feedback@app.example")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            intent.putExtra(Intent.EXTRA_TEXT, content)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns whatever SharedPreferencesUtil.getInt yields for an absent key.
     */
    fun getDownloadCount() = SharedPreferencesUtil.getInstance(application).getInt("download_count")

    fun resetDownloadCount() {
        SharedPreferencesUtil.getInstance(application).putInt("download_count", 0)
    }

    /**
     * The read and the write are separate steps, so two callers that both read 4 will both store
     * 5.
     */
    fun incrementDownloadCount() {
        val downloadCount = getDownloadCount()
        SharedPreferencesUtil.getInstance(application).putInt(
            "download_count",
            downloadCount + 1
        )
    }

    fun getDownloadDir() = downloadDir

    /**
     * Persists the path for the next launch and updates the in-memory directory. Unlike onCreate,
     * it does not go through FileUtils.createSaveDir.
     */
    fun setSavePath(path: String) {
        SharedPreferencesUtil.getInstance(application).putString("save_path", path)
        downloadDir = File(path)
    }


    fun markGuideCommentShown() {
        SharedPreferencesUtil.getInstance(application).putBoolean("guide_comment", true)
    }

    fun isGuideCommentShown() =
        SharedPreferencesUtil.getInstance(application).getBoolean("guide_comment")

    fun markGuideShareShown() {
        SharedPreferencesUtil.getInstance(application).putBoolean("guide_share", true)
    }

    fun isGuideShareShown() =
        SharedPreferencesUtil.getInstance(application).getBoolean("guide_share")

    fun saveTikHeader(json: String) {
        SharedPreferencesUtil.getInstance(application)
            .putString("tik_header", json)
    }

    fun saveMatchRole(json: String) {
        SharedPreferencesUtil.getInstance(application)
            .putString("match_role", json)
    }

    /**
     * Parses the stored JSON list. If nothing is stored, or the JSON parses to null or an empty
     * list, three default URL regexes are returned instead and are not saved back. Malformed JSON
     * makes Gson throw, and that exception is not caught here.
     */
    fun getMatchRoles(): ArrayList<PatternCheckModel> {
        val result = SharedPreferencesUtil.getInstance(application)
            .getString("match_role")

        var roles = Gson().fromJson<ArrayList<PatternCheckModel>>(result, object :
            TypeToken<ArrayList<PatternCheckModel>>() {}.type)
        if (roles.isNullOrEmpty()) {
            roles = ArrayList()
            roles.add(PatternCheckModel("(http|https)://.*.tiktok.com/[a-zA-Z0-9/]{6,7}"))
            roles.add(PatternCheckModel("(http|https)://m.tiktok.com/v/(\\d+).*"))
            roles.add(PatternCheckModel("(http|https)://.*/video/(\\d+).*"))
        }
        return roles
    }

    /**
     * The locale is saved from the raw base context before super attaches it.
     */
    override fun attachBaseContext(base: Context) {
        LocaleManager.saveCurrentLocale(base)
        super.attachBaseContext(base)
    }


    /**
     * The new configuration's locale must be stored first so that applyLanguage reads the updated
     * value.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleManager.saveLocaleFromConfig(applicationContext, newConfig)
        LocaleHelper.applyLanguage(applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before any preference read below, because SharedPreferencesUtil is
        // obtained through it.
        application = this
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance())
        val savePath = SharedPreferencesUtil.getInstance(application)
            .getString("save_path")

        // A null or blank saved path falls back to the app-specific external "download" directory;
        // otherwise the saved path goes through FileUtils.createSaveDir.
        downloadDir = if (savePath.isNullOrBlank()) getExternalFilesDir("download") else FileUtils.createSaveDir(savePath)

        initCommonModules()
        // LocaleHelper gets a provider that delegates each request to LocaleManager.getLocale.
        initLocaleProvider()
        AudienceNetworkAds.initialize(this)
        Registry.register(DefaultEntry())
    }

    /**
     * Queries the stack manager twice, and runs the reflective lookup only when the stack has no
     * activity.
     */
    fun getTopActivity(): Activity? {
        return if (ActivityStackManager.getInstance().getTopActivity() != null) {
            ActivityStackManager.getInstance().getTopActivity()
        } else getCurrentActivity()
    }

    /**
     * Android calls onTerminate only in emulated processes, so on devices the callbacks stay
     * registered for the life of the process.
     */
    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(ActivityStackManager.getInstance())
    }

    private class AppLocaleProvider : LocaleProvider {
        override fun getLocale(context: Context): Locale {
            return LocaleManager.getLocale(context)
        }
    }
}
