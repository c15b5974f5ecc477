/*
 * Settings screen with entries for sharing, language, file path, privacy policy, feedback and
 * rating, plus a version label. initData builds the language dialog once. initView registers this
 * fragment as the click listener for each entry. onClick then branches on which view was tapped.
 * Choosing a new language applies it through LocaleManager and posts a BaseEvent. The share and
 * rating entries call resetDownloadCount and markGuideCommentShown on BaseApplication, the same
 * object DownloadTaskListener uses for its download counter and guide checks.
 */
package com.tiktok.downloader.setting

import android.content.Intent
import android.view.View
import com.valdevik.common.app.PackageInfoUtil
import com.valdevik.common.app.SharedPreferencesUtil
import com.valdevik.common.app.locale.LocaleManager
import com.valdevik.common.app.locale.ArabicLanguage
import com.valdevik.common.app.locale.ChineseSimpleLanguage
import com.valdevik.common.app.locale.ChineseTraditionalLanguage
import com.valdevik.common.app.locale.EnglishLanguage
import com.valdevik.common.app.locale.FrenchLanguage
import com.valdevik.common.app.locale.HindiLanguage
import com.valdevik.common.app.locale.IndonesianLanguage
import com.valdevik.common.app.locale.LaotianLanguage
import com.valdevik.common.app.locale.MalayLanguage
import com.valdevik.common.app.locale.PortugueseLanguage
import com.valdevik.common.app.locale.SpanishLanguage
import com.valdevik.common.app.locale.TurkishLanguage
import com.valdevik.common.app.locale.VietnameseLanguage
import com.valdevik.common.app.share.SystemShare
import com.valdevik.common.base.BaseApplication
import com.tiktok.downloader.R
import com.tiktok.downloader.base.BaseTikTokFragment
import com.tiktok.downloader.base.MainPresenter
import com.tiktok.downloader.event.BaseEvent
import com.tiktok.downloader.model.LanguageModel
import com.tiktok.downloader.ui.download.dialog.ListDialog
import com.tiktok.downloader.ui.setting.filepath.SelectFilePathActivity
import com.tiktok.downloader.ui.setting.privacy.PrivacyPolicyActivity
import kotlinx.android.synthetic.main.fragment_setting.*
import org.greenrobot.eventbus.EventBus

class SettingFragment : BaseTikTokFragment<MainPresenter>(), View.OnClickListener {

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    /**
     * Assigned in initData. showLanguageDialog must not run before that, or the lateinit access
     * throws.
     */
    private lateinit var languageListDialog: ListDialog<LanguageModel>

    override fun initData() {
        // The callback reads languageListDialog only when an item is tapped, which is after the
        // assignment has finished.
        languageListDialog = ListDialog<LanguageModel>(context, object : ListDialog.ItemSelectListener {
            override fun onItemSelected(position: Int): Boolean {
                // position indexes the list given by the last showLanguageDialog call, so it
                // follows the order in buildLanguageList.
                val languageModel = languageListDialog.getItems()[position]

                // 如果语言没有切换, 不做处理
                val prefs = SharedPreferencesUtil.getInstance(context)
                // Picking the language already stored does nothing: no locale change and no event.
                if (prefs.getLanguageId() == languageModel.id) {
                    return true
                }

                // 改变语言
                LocaleManager.setLanguage(mActivity!!, languageModel.id)

                // 发送事件
                EventBus.getDefault().post(BaseEvent())
                return true
            }
        })
        // The title string comes from the common module's resources, not this app's R.
        languageListDialog.setTitle(getString(com.valdevik.common.R.string.language))
    }

    override fun initView() {
        setBackButtonVisible(false)
        setTitle(R.string.setting)
        tv_share_friend.setOnClickListener(this)
        tv_select_languge.setOnClickListener(this)
        tv_file_setting.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
        tv_feed_back.setOnClickListener(this)
        tv_surport_comment.setOnClickListener(this)
        val versionName = tv_version_name
        val currentVersion = getString(R.string.current_version_name)
        // current_version_name is used as a format pattern, so it needs a placeholder for the
        // version name.
        versionName.text = String.format(currentVersion, PackageInfoUtil.getVersionName(context))
    }

    /**
     * Views are matched by reference against the synthetic view properties. Any view not listed is
     * ignored.
     */
    override fun onClick(view: View) {
        if (view == tv_share_friend) {
            // Tapping share counts as handling the comment guide: the download counter restarts
            // and the comment guide is marked shown before the share sheet opens.
            BaseApplication.application.resetDownloadCount()
            BaseApplication.application.markGuideCommentShown()
            shareApp()
        } else if (view == tv_select_languge) {
            showLanguageDialog()
        } else if (view == tv_file_setting) {
            openFileSetting()
        } else if (view == tv_privacy_policy) {
            openPrivacyPolicy()
        } else if (view == tv_feed_back) {
            // Opens a feedback email with the user_feedback string as the subject argument and an
            // empty body.
            BaseApplication.application.sendFeedbackEmail(context, context.getString(R.string.user_feedback), "")
        } else if (view == tv_surport_comment) {
            // Same counter reset and guide marking as the share branch, followed by opening this
            // app's package in the market.
            BaseApplication.application.resetDownloadCount()
            BaseApplication.application.markGuideCommentShown()
            BaseApplication.application.openInMarket(context, PackageInfoUtil.getPackageName(context))
        }
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(mActivity, PrivacyPolicyActivity::class.java)
        startActivity(intent)
    }

    /**
     * The list is rebuilt each time it opens, so the selection mark reflects the currently stored
     * language id.
     */
    private fun showLanguageDialog() {
        languageListDialog.setItems(buildLanguageList())
        languageListDialog.show()
    }

    private fun shareApp() {
        val builder = SystemShare.Builder(hostActivity)
        builder.setType("text/plain")
        // The description string is joined directly to the store page address for this package,
        // with no separator added.
        builder.setText(getString(R.string.share_app_desription) + "https://play.google.com/store/apps/details?id=" + PackageInfoUtil.getPackageName(context))
        builder.setChooserTitle(getString(R.string.share_app_title))
        builder.build().share()
    }

    private fun openFileSetting() {
        val intent = Intent(mActivity, SelectFilePathActivity::class.java)
        startActivity(intent)
    }

    /**
     * 创建语言选择列表
     */
    private fun buildLanguageList(): MutableList<LanguageModel> {
        // Thirteen entries in a fixed order. A tapped position maps back to this order.
        val languageModels = ArrayList<LanguageModel>()
        languageModels.add(LanguageModel(EnglishLanguage()))
        languageModels.add(LanguageModel(HindiLanguage()))
        languageModels.add(LanguageModel(IndonesianLanguage()))
        languageModels.add(LanguageModel(TurkishLanguage()))
        languageModels.add(LanguageModel(PortugueseLanguage()))
        languageModels.add(LanguageModel(VietnameseLanguage()))
        languageModels.add(LanguageModel(MalayLanguage()))
        languageModels.add(LanguageModel(ArabicLanguage()))
        languageModels.add(LanguageModel(LaotianLanguage()))
        languageModels.add(LanguageModel(FrenchLanguage()))
        languageModels.add(LanguageModel(SpanishLanguage()))
        languageModels.add(LanguageModel(ChineseSimpleLanguage()))
        languageModels.add(LanguageModel(ChineseTraditionalLanguage()))

        for (languageModel in languageModels) {
            // Marks only the entries whose id equals the stored language id. If none match,
            // nothing is selected.
            languageModel.isSelect = languageModel.id == SharedPreferencesUtil.getInstance(context).getLanguageId()
        }

        return languageModels
    }

}
