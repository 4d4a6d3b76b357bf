/*
 * Finds which of a list of permissions the app still lacks; Up2SkySDK.showDetailPermission opens
 * the walk only when PERMISSIONS gives a non-empty result.
 */
package com.calvonia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Up2SkyPermissionUtil {
    // The permissions P26ShowDetailPermission walks, in order.
    public static final List<String> PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Keeps the input order; an empty list, or one with everything granted, gives an empty array.
     */
    public static String[] getDenyPermissions(Context context, List<String> permissions) {
        List<String> deny = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deny.add(permission);
            }
        }
        return deny.toArray(new String[0]);
    }
}
