package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkySharedInfoService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Plays the game's part for the tests and the example: the game's activity, the screens the SDK
 * starts, the user's answers, and waiting for the SDK server's answers.
 */
public final class SdkHost {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // A new Application comes with each test; the SDK's statics are cleared to match it.
    public static Activity game(String serverUrl) throws ReflectiveOperationException {
        Field instance = Up2SkySharedInfoService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Up2SkyData data = Up2SkySDK.getUserData();
        data.setUser_name("");
        data.setPhone_no("");
        data.setIsPayHelp(false);
        Up2SkySDK.init(app(), serverUrl);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // The screen started last, created and shown.
    public static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(MResource.getIdByName(screen, "id", id))).getText().toString();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // The user answers the permission screen asked for last, delivered as the system does;
    // a null answer cancels the request, which hands back no names and no results.
    public static void answer(Activity screen, Boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        Intent prompt = shadowOf(app()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        if (grant == null) {
            shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:",
                    request.requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app()).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Runs the one-tap login from the game's start call: P27 asks for READ_PHONE_STATE and the
     * user grants, denies or cancels it, on a device whose number is phone. Answers what the game's
     * callback heard: "ok" or the failure's message.
     */
    public static String login(Activity game, String phone, Boolean grant) throws InterruptedException {
        final String[] heard = new String[1];
        Up2SkySDK.login(game, new Up2SkyLoginCallBack() {
            @Override
            public void onSuccess(Up2SkyData data) {
                heard[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                heard[0] = msg;
            }
        });
        P27ApplyPermission p27 = open(P27ApplyPermission.class);
        String[] asked = shadowOf(p27).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number(phone);
        answer(p27, grant);
        assertTrue(p27.isFinishing());
        waitFor(() -> heard[0] != null);
        return heard[0];
    }
}
