/*
 * Base fragment that creates its presenter and stores the host activity in onCreate, builds its
 * view in onCreateView, and runs initView then initData in onActivityCreated, once the view
 * exists. Subclasses release any cached view references in clearViewCache, which runs on every
 * onDestroyView. As a BackPressListener it passes back presses to BackPressHelper.
 */
package com.valdevik.common.base.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdevik.common.tools.rx.RxLifecycleUtils
import com.valdevik.common.app.toast.ToastUtil
import com.valdevik.common.base.backpress.BackPressHelper
import com.valdevik.common.base.listener.BackPressListener
import com.valdevik.common.base.ui.presenter.BasePresenter
import com.valdevik.common.base.ui.presenter.BaseView
import com.uber.autodispose.AutoDisposeConverter

/**
 * 描述：统一fragment基类
 */
abstract class BaseFragment<P : BasePresenter<*>> : Fragment(), BaseView, BackPressListener {
    protected var mActivity: Activity? = null
        private set
    protected lateinit var mPresenter: P

    /**子类重写 创建View*/
    protected abstract fun createView(): View

    /**子类重写 创建presenter*/
    protected abstract fun createPresenter(): P

    protected abstract fun initView()
    protected abstract fun initData()

    /**
     * clearViewCache runs each time onDestroyView runs, after the super call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    abstract fun clearViewCache()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        createView()
        return createView()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        initView()
        initData()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The presenter and activity are set here, before onCreateView, so createView can already
        // use both.
        mPresenter = createPresenter()
        mActivity = activity
    }

    ///////////////////////////////////////////////////////////////////////////
    // toast,lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return RxLifecycleUtils.bindLifecycle(this)
    }

    override fun showToast(msg: String) {
        ToastUtil.show(msg)
    }

    override fun getContext(): Context {
        // Throws if called while mActivity is null, for example before onCreate has stored the
        // activity.
        return mActivity!!
    }

    /**子类使用*/
    override fun onBackPressed(): Boolean {
        // Returns whether BackPressHelper consumed the press, and the caller uses that result to
        // decide whether to continue.
        return BackPressHelper.handleBackPress(this)
    }
}
