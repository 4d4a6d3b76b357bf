package com.calvonia.up2sky;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click following the last accepted one too quickly, so a repeated tap
 * reports once.
 */
public abstract class OnSdkMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
