package com.calvonia.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host's package, so the SDK's screens work whatever R the game
 * is built with.
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
