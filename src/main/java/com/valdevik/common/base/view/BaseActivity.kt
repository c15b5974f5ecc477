/*
 * Base activity that builds its screen in a fixed order in onCreate: status bar colour, the view
 * from createContentView, the presenter from createPresenter, the light status bar flag, then
 * initView and initData. Because of that order, subclasses can rely on mPresenter and mContext
 * from initView onward. It records foreground or background state from onResume and onStop, saves
 * the locale before the base context attaches, and lets BackPressHelper handle back presses first.
 * As a BaseView it holds at most one LoadingDialog: showLoading creates it lazily and reuses it,
 * and hideLoading and onError dismiss it and clear the reference.
 */
package com.valdevik.common.base.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valdevik.common.app.StatusBarUtil
import com.valdevik.common.app.locale.LocaleManager
import com.valdevik.common.tools.rx.RxLifecycleUtils
import com.valdevik.common.app.toast.ToastUtil
import com.valdevik.common.base.backpress.BackPressHelper
import com.valdevik.common.base.constant.ActiveState
import com.valdevik.common.base.ui.presenter.BasePresenter
import com.valdevik.common.base.ui.presenter.BaseView
import com.valdevik.common.widgets.dialog.loading.LoadingDialog
import com.uber.autodispose.AutoDisposeConverter

/**
 * 描述：统一activity基类
 */
abstract class BaseActivity<P : BasePresenter<*>> : AppCompatActivity(), BaseView {
    /**
     * Assigned in onCreate after setContentView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mPresenter: P

    private lateinit var mContentView: View

    protected lateinit var mContext: Context

    /**最近一次的状态，FRONT表示在前台，BACKGROUND表示在后台*/
    var activeState = ActiveState.FRONT
        /**
         * Only onResume and onStop change this, so a paused activity that is still visible keeps
         * FRONT until onStop.
         */
        private set

    protected val requireContext: Context
        get() = mContext

    /**子类重写 创建View*/
    protected abstract fun createContentView(): View

    /**子类重写 创建presenter*/
    protected abstract fun createPresenter(): P

    protected abstract fun initView()
    protected abstract fun initData()

    /**提供给子类获取的presenter*/
    protected fun getPresenter(): P {
        return mPresenter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setStatusBar()
        mContentView = createContentView()
        setContentView(mContentView)
        mPresenter = createPresenter()
        // On API 21 and above the decor view's flags are replaced by the light-status-bar flag
        // alone, so any other flag set there earlier is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }
        // initView runs before initData, and both run after the presenter exists.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        activeState = ActiveState.FRONT
    }

    override fun onStop() {
        super.onStop()
        activeState = ActiveState.BACKGROUND
    }

    /**将状态栏设置为白色*/
    fun setStatusBar() {
        StatusBarUtil.setColor(this, resources.getColor(android.R.color.white), 0)
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale is saved from newBase before the super call attaches it as the base context.
        LocaleManager.saveCurrentLocale(newBase)
        super.attachBaseContext(newBase)
    }

    override fun onBackPressed() {
        // Default back handling runs only when BackPressHelper returns false.
        if (!BackPressHelper.handleBackPress(this)) {
            super.onBackPressed()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // loading,toast,lifecycle
    ///////////////////////////////////////////////////////////////////////////
    private var mLoadingDialog: LoadingDialog? = null

    override fun showLoading(tip: String) {
        // Reuses an existing dialog, so repeated calls only update the message.
        mLoadingDialog = if (mLoadingDialog == null) LoadingDialog(mContext) else mLoadingDialog
        mLoadingDialog.apply {
            this?.setMessage(tip)
            // The dialog is shown only when it is not already showing.
            if (this?.isShowing == false) {
                this.show()
            }
        }
    }

    override fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bindLifecycle(this)
    }

    override fun showToast(msg: String) {
        ToastUtil.show(msg)
    }

    override fun onError(errorMsg: Any) {
        // On any error the loading dialog is dismissed and dropped, so the next showLoading builds
        // a new one.
        mLoadingDialog?.also {
            it.dismiss()
            mLoadingDialog = null
        }
    }

    override fun hideLoading() {
        mLoadingDialog?.also {
            it.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Returns the activity itself, which onCreate stores.
     */
    override fun getContext(): Context? {
        return mContext
    }
}
