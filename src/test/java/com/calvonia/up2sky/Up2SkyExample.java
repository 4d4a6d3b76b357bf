/*
 * Plays a game's path through the SDK under Robolectric against a local Up2SkyServer: consent,
 * permission detail, login, then payment. Each SDK call is followed by open() to get the screen it
 * started. show, tap and SdkHost.answer then play the user, while print logs each screen's text
 * and web pages. All steps share one game activity and one server, stopped only at the end.
 */
package com.calvonia.up2sky;

import static com.calvonia.up2sky.SdkHost.app;
import static com.calvonia.up2sky.SdkHost.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvonia.server.Up2SkyServer;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyPayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: a game that embeds the SDK, under Robolectric, with the SDK server
 * stand-in. It plays the user's taps and answers and prints what each screen shows and what the
 * game's callbacks hear. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Up2SkyExample {

    private static void show(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "]");
        print(screen.getWindow().getDecorView());
    }

    /**
     * WebView is checked before ViewGroup because WebView is itself a ViewGroup; in the other
     * order its page address would never print. Text views with empty text print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        } else if (view instanceof WebView) {
            System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Resolves the view from its resource name through MResource. A name with no view on this
     * screen makes findViewById return null, and the click throws.
     */
    private static void tap(Activity screen, String id) {
        System.out.println("  (tap " + id + ")");
        screen.findViewById(MResource.getIdByName(screen, "id", id)).performClick();
    }

    @Test
    public void run() throws Exception {
        Up2SkyServer server = new Up2SkyServer();
        Activity game = SdkHost.game(server.getUrl());

        Up2SkySDK.showApplyForPermission(game, result -> System.out.println("game heard: consent " + result));
        P24ApplyForPermission p24 = open(P24ApplyForPermission.class);
        show(p24);
        tap(p24, "btn_p24_ty");
        // Consent was already given above. The label records that this second call should show no
        // screen, and no open() follows it.
        Up2SkySDK.showApplyForPermission(game, result -> System.out.println("game heard (second start, no screen): consent " + result));

        Up2SkySDK.showDetailPermission(game, result -> System.out.println("game heard: permissions " + result));
        P26ShowDetailPermission p26 = open(P26ShowDetailPermission.class);
        // Pass 0 answers true (grant) and pass 1 answers false (deny), both on the same p26
        // screen.
        for (int i = 0; i < 2; i++) {
            show(p26);
            System.out.println("  (user " + (i == 0 ? "grants" : "denies") + " it)");
            SdkHost.answer(p26, i == 0);
        }

        // One-tap sign-in reads the device's line number and fails without one, so it is set
        // before login.
        shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number("13800138000");
        // This is a one-element array so the anonymous callback can set it. Both callbacks set it,
        // so it marks that an answer arrived, not that login worked.
        final boolean[] loggedIn = new boolean[1];
        Up2SkySDK.login(game, new Up2SkyLoginCallBack() {
            @Override
            public void onSuccess(Up2SkyData data) {
                loggedIn[0] = true;
                System.out.println("game heard: login ok, " + data.getUser_name() + " " + data.getPhone_no());
            }

            @Override
            public void onFailed(String msg) {
                loggedIn[0] = true;
                System.out.println("game heard: login failed, " + msg);
            }
        });
        P27ApplyPermission p27 = open(P27ApplyPermission.class);
        show(p27);
        System.out.println("  (user grants it)");
        SdkHost.answer(p27, true);
        SdkHost.waitFor(() -> loggedIn[0]);

        Up2SkyPayData order = new Up2SkyPayData();
        order.setTotal_fee("1999");
        order.setGoodsName("60钻石");
        Up2SkySDK.pay(game, order);
        P90PayDialog dialog = open(P90PayDialog.class);
        show(dialog);
        tap(dialog, "btn_p90_help");
        show(open(P22Help.class));
        tap(dialog, "img_p90_aliPay");
        // Choosing the pay option starts another activity; waiting for Robolectric to queue it
        // comes before opening the pay page.
        SdkHost.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        show(open(P90PayWebActivity.class));
        server.stop();
    }
}
