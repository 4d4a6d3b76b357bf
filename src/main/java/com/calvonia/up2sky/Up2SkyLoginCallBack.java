package com.calvonia.up2sky;

import com.calvonia.utils.Up2SkyData;

/**
 * The game's answer for the one-tap login.
 */
public interface Up2SkyLoginCallBack {
    void onSuccess(Up2SkyData data);

    void onFailed(String msg);
}
