/*
 * Runs the whole login against a local test server. A granted login fills the account. A denied or
 * cancelled permission, a token the server rejects, or a stopped server each reach the game's
 * onFailed and leave the account from the first login.
 */
package com.calvonia.up2sky;

import static com.calvonia.up2sky.SdkHost.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvonia.server.Up2SkyServer;
import com.calvonia.utils.Up2SkyData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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

    @Test
    public void grantedLoginFillsTheAccount() throws Exception {
        assertEquals("ok", login(game, "13800138000", true));
        Up2SkyData data = Up2SkySDK.getUserData();
        assertEquals("13800138000", data.getPhone_no());
        assertTrue(data.getUser_name().contains("13800138000"));
    }

    @Test
    public void failuresReachTheGameAndKeepTheAccount() throws Exception {
        login(game, "13800138000", true);

        String denied = login(game, "13900139000", false);
        assertFalse(denied.isEmpty());
        assertFalse("ok".equals(denied));
        // Cancelling reports the same message as denying.
        assertEquals(denied, login(game, "13900139000", null));

        // The server's msg, passed on because its code isn't 0.
        assertEquals("invalid token", login(game, "n/a", true));

        server.stop();
        // With the server gone the connection fails and post prefixes its network-error text.
        assertTrue(login(game, "13900139000", true).startsWith("网络错误"));

        assertEquals("13800138000", Up2SkySDK.getUserData().getPhone_no());
    }
}
