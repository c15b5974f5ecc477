/*
 * Download screen for video files: supplies the VIDEO file type to DownLoadFragment and keeps a
 * per-id cache of looked-up views, which is emptied when the view is destroyed.
 */
package com.tiktok.downloader.ui.download.video;

import android.view.View;

import com.valdevik.common.event.FileTypeAction;
import com.tiktok.downloader.ui.download.DownLoadFragment;

import java.util.HashMap;

public final class VideoFragment extends DownLoadFragment {
  private HashMap viewCache;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptying the cache here stops later lookups from returning views of the destroyed hierarchy.
    this.clearViewCache();
  }

  public View findViewCached(int id) {
    View result;
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      // Before the view exists or after it is destroyed there is no root, so null is returned and
      // nothing is cached.
      if (root == null) {
        result = null;
        return result;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    result = view;
    return result;
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  protected FileTypeAction getFileType() {
    return FileTypeAction.VIDEO;
  }
}
