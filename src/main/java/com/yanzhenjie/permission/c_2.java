/*
 * Option implementation over one Source: every request it returns is built for that same Source.
 * Runtime, notification and setting requests are new objects on each call. Install and overlay
 * requests come from factories shared by all instances, fixed once the class loads, so later calls
 * never re-check the API level.
 */
package com.yanzhenjie.permission;

import android.os.Build;

import com.yanzhenjie.permission.runtime.Runtime;

public class c_2 implements com.yanzhenjie.permission.option.Option {
    private static final Boot.InstallRequestFactory INSTALL_FACTORY;
    private static final Boot.OverlayRequestFactory OVERLAY_FACTORY;

    static {
        // Picks the variant by API level once, when the class loads. API 26 and up, and separately
        // 23 and up, get the O and M request factories.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below O the N install factory is used, and below M the L overlay factory.
            INSTALL_FACTORY = new com.yanzhenjie.permission.install.ORequestFactory();
        } else {
            INSTALL_FACTORY = new com.yanzhenjie.permission.install.NRequestFactory();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            OVERLAY_FACTORY = new com.yanzhenjie.permission.overlay.MRequestFactory();
        } else {
            OVERLAY_FACTORY = new com.yanzhenjie.permission.overlay.LRequestFactory();
        }

    }
    /**
     * The Source every request from this instance is built on, passed to each of them.
     */
    private com.yanzhenjie.permission.source.Source a;

    public c_2(com.yanzhenjie.permission.source.Source source) {
        this.a = source;
    }

    @Override
    public com.yanzhenjie.permission.runtime.option.RuntimeOption runtime() {
        // Each call builds a new Runtime around the shared Source.
        return new Runtime(this.a);
    }

    @Override
    public com.yanzhenjie.permission.install.InstallRequest install() {
        // The factory picked at class load decides which concrete install request is returned.
        return INSTALL_FACTORY.create(this.a);
    }

    @Override
    public com.yanzhenjie.permission.overlay.OverlayRequest overlay() {
        return OVERLAY_FACTORY.create(this.a);
    }

    @Override
    public com.yanzhenjie.permission.notify.option.NotifyOption notification() {
        return new com.yanzhenjie.permission.notify.Notify(this.a);
    }

    @Override
    public com.yanzhenjie.permission.setting.Setting setting() {
        return new com.yanzhenjie.permission.setting.Setting(this.a);
    }

    public interface b_2 {
    }

    public interface a_2 {
    }
}
