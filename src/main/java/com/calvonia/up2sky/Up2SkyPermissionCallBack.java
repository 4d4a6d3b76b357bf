package com.calvonia.up2sky;

/**
 * The game's answer for the consent screen and the permission walk.
 */
public interface Up2SkyPermissionCallBack {
    void onSuccess(boolean result);
}
