/*
 * Hosts a single WebView in the base activity's content frame and loads one URL that the subclass
 * supplies. initView builds and attaches the view, then initData loads the page into it, so
 * webView must be set before initData runs.
 */
package com.tiktok.downloader.base

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.tiktok.downloader.R

/**
 * A BaseTikTokActivity whose content is one WebView that loads getPrivacyUrl(). The activity
 * title is shown in the title bar.
 */
abstract class BaseTikTokWebActivity : BaseTikTokActivity<MainPresenter>() {

    protected lateinit var webView: WebView

    override fun createPresenter(): MainPresenter = MainPresenter(this)

    /**
     * No content layout: initViews puts the WebView into the base frame.
     */
    override fun getContentLayoutId(): Int = 0

    protected abstract fun getPrivacyUrl(): String

    /**
     * Subclasses that override this must still assign webView, because initData reads it; an
     * unassigned lateinit field throws UninitializedPropertyAccessException.
     */
    protected open fun initViews() {
        webView = WebView(this)
        // Pages and their redirects stay in this WebView instead of opening a browser.
        webView.webViewClient = WebViewClient()
        findViewById<FrameLayout>(R.id.fl_content).addView(webView)
    }

    override fun initView() {
        initViews()
    }

    override fun initData() {
        webView.loadUrl(getPrivacyUrl())
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // A null title shows as an empty title bar.
        setTitleText(title?.toString() ?: "")
    }
}
