/*
 * Checks the pay flow against a local test server. The dialog shows the order and the account, and
 * its help button opens the pay help. Each channel button posts the order and opens the returned
 * page, while a failed request toasts instead. The pay page keeps web links inside and hands app
 * links to the system.
 */
package com.calvonia.up2sky;

import static com.calvonia.up2sky.SdkHost.app;
import static com.calvonia.up2sky.SdkHost.open;
import static com.calvonia.up2sky.SdkHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvonia.server.Up2SkyServer;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyPayData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Up2SkyServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new Up2SkyServer();
        game = SdkHost.game(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores the order through Up2SkySDK.pay, which starts P90PayDialog, then builds that dialog;
     * fee is in fen.
     */
    private P90PayDialog pay(String fee) {
        Up2SkyPayData order = new Up2SkyPayData();
        order.setTotal_fee(fee);
        order.setGoodsName("60钻石");
        Up2SkySDK.pay(game, order);
        return open(P90PayDialog.class);
    }

    private static void click(Activity screen, String id) {
        screen.findViewById(MResource.getIdByName(screen, "id", id)).performClick();
    }

    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void dialogShowsTheOrderAndTheAccount() throws Exception {
        // Logs in first so the account has a phone number to show.
        SdkHost.login(game, "13800138000", true);
        P90PayDialog dialog = pay("1999");
        // 1999 fen shows as 19.99 yuan in both the amount and the amount to pay.
        assertEquals("19.99元", text(dialog, "txt_p90_payCnt"));
        assertEquals("19.99元", text(dialog, "txt_p90_realPayCnt"));
        assertEquals("60钻石", text(dialog, "txt_p90_goodsName"));
        assertEquals("13800138000", text(dialog, "txt_p90_payAccount"));

        // With the phone cleared, the account line falls back to the user name.
        Up2SkySDK.getUserData().setPhone_no("");
        dialog = pay("100");
        // 100 fen shows as 1.0, not 1.00.
        assertEquals("1.0元", text(dialog, "txt_p90_payCnt"));
        assertEquals(Up2SkySDK.getUserData().getUser_name(), text(dialog, "txt_p90_payAccount"));
        click(dialog, "btn_p90_return");
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void helpShowsThePayHelpUntilBack() {
        P90PayDialog dialog = pay("1999");
        // Help sets isPayHelp before P22Help reads it.
        click(dialog, "btn_p90_help");
        assertTrue(Up2SkySDK.getUserData().getIsPayHelp());
        P22Help help = open(P22Help.class);
        assertEquals(help.getString(MResource.getIdByName(help, "string", "p22_pay_help")), text(help, "txt_p22_content"));
        back(help);
        assertTrue(help.isFinishing());
        assertFalse(Up2SkySDK.getUserData().getIsPayHelp());

        // With the flag clear, P22Help shows the general help.
        Up2SkySDK.getUserData().setIsPayHelp(false);
        help = Robolectric.buildActivity(P22Help.class).setup().get();
        assertEquals(help.getString(MResource.getIdByName(help, "string", "p22_help")), text(help, "txt_p22_content"));
    }

    @Test
    public void eachChannelOpensTheServersPayPage() throws Exception {
        // Each pair is a button id and the channel name the order carries.
        String[][] channels = {{"img_p90_aliPay", "alipay"}, {"img_p90_wx", "wx"}};
        for (String[] channel : channels) {
            P90PayDialog dialog = pay("1999");
            click(dialog, channel[0]);
            // The dialog closes at once; the page starts later, from the callback post delivers on
            // the main thread.
            assertTrue(dialog.isFinishing());
            // waitFor sleeps and idles the main looper until the start appears, giving up after
            // about ten seconds.
            SdkHost.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            P90PayWebActivity page = open(P90PayWebActivity.class);
            String url = page.getIntent().getStringExtra("cpPayUrl");
            // The test server builds the URL from the channel and the fee; the order number
            // between them isn't checked.
            assertTrue(url, url.startsWith(server.getUrl() + "/pay/" + channel[1] + "?order_no="));
            assertTrue(url, url.endsWith("&total_fee=1999"));
            // The page loads exactly the cpPayUrl extra.
            assertEquals(url, shadowOf((WebView) page.findViewById(MResource.getIdByName(page, "id", "webView_p90_pay"))).getLastLoadedUrl());
        }
    }

    @Test
    public void unreachableServerToastsAndOpensNoPage() throws Exception {
        // The server is stopped first, so the request fails and onFailed toasts with its prefix
        // instead of starting the page.
        server.stop();
        click(pay("1999"), "img_p90_aliPay");
        SdkHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付请求失败"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void payPageHandsAppLinksOnAndAnswersDialogs() {
        // Built straight from an intent; the web view makes no real request here.
        Intent intent = new Intent(app(), P90PayWebActivity.class).putExtra("cpPayUrl", "http://localhost:1/pay");
        P90PayWebActivity page = Robolectric.buildActivity(P90PayWebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(MResource.getIdByName(page, "id", "webView_p90_pay"));
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An http link returns true yet loads in the same web view, and the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost:1/next"));
        assertEquals("http://localhost:1/next", shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        boolean[] confirmed = new boolean[2];
        // Each JsResult records whether it was confirmed; both are, after their message is
        // toasted.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "alert!", new JsResult(r -> confirmed[0] = r.getResult())));
        assertEquals("alert!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(webView).getWebChromeClient().onJsConfirm(webView, "", "confirm?", new JsResult(r -> confirmed[1] = r.getResult())));
        assertEquals("confirm?", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed[0] && confirmed[1]);

        // Links with other schemes go to the system as ACTION_VIEW intents, and the page closes.
        for (String link : new String[]{"alipays://platformapi/startapp", "weixin://wap/pay?prepayid=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent view = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
            assertTrue(page.isFinishing());
        }
    }
}
