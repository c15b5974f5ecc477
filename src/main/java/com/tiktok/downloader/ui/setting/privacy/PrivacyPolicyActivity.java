/*
 * Web screen showing the privacy policy: after the base view setup it sets the policy title, it
 * supplies a fixed policy page address, and findCachedViewById memoizes findViewById per id.
 */
package com.tiktok.downloader.ui.setting.privacy;

import android.view.View;

import com.tiktok.downloader.R;
import com.tiktok.downloader.base.BaseTikTokWebActivity;

import java.util.HashMap;

public final class PrivacyPolicyActivity extends BaseTikTokWebActivity {
  private HashMap viewCache;

  public View findCachedViewById(int id) {
    View result;
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      // A lookup that found nothing is stored as null, but since a null get counts as a miss it is
      // retried next time.
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    result = view;
    return result;
  }

  protected void initViews() {
    super.initViews();
    this.setTitle(R.string.privacy_policy);
  }

  protected String getPrivacyUrl() {
    return "https://privacy.example/policy/commen_privacy";
  }
}
