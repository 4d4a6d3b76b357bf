/*
 * Stores the consent flag in one private preferences file, reached through a single lazily built
 * instance.
 */
package com.calvonia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps across starts, in SharedPreferences.
 */
public class Up2SkySharedInfoService {
    private static final String PREFS_NAME = "up2sky_shared_info";
    private static final String KEY_CLICK_PROTOCOL = "click_protocol";

    /**
     * Built from the first context only; SdkHost clears it by reflection so each test's new
     * Application gets its own.
     */
    private static Up2SkySharedInfoService instance;

    private final SharedPreferences prefs;

    private Up2SkySharedInfoService(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Up2SkySharedInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new Up2SkySharedInfoService(context);
        }
        return instance;
    }

    // The user agreed to the agreement and the privacy policy.
    public void SetClickProtocol() {
        prefs.edit().putBoolean(KEY_CLICK_PROTOCOL, true).apply();
    }

    public boolean GetClickProtocol() {
        // false until SetClickProtocol runs, so a fresh install sees the consent screen.
        return prefs.getBoolean(KEY_CLICK_PROTOCOL, false);
    }
}
