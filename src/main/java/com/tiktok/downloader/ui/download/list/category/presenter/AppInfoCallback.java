/*
 * View callback that receives the loaded list of AppInfo entries, on top of BaseView.
 */
package com.tiktok.downloader.ui.download.list.category.presenter;

import com.tiktok.downloader.base.BaseView;
import com.tiktok.downloader.model.AppInfo;

import java.util.List;

public interface AppInfoCallback extends BaseView {
    public void onAppsLoaded(List<AppInfo> apps);
}
