package com.calvonia.up2sky;

import static com.calvonia.up2sky.SdkHost.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvonia.request.RequestCenter;
import com.calvonia.server.Up2SkyServer;
import com.calvonia.utils.Up2SkyData;

import org.json.JSONObject;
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

        String[] answer = new String[1];
        RequestCenter.loginRequest("not-a-token", new RequestCenter.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                answer[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                answer[0] = msg;
            }
        });
        SdkHost.waitFor(() -> answer[0] != null);
        assertEquals("invalid token", answer[0]);

        server.stop();
        String unreachable = login(game, "13900139000", true);
        assertFalse("ok".equals(unreachable));

        assertEquals("13800138000", Up2SkySDK.getUserData().getPhone_no());
    }
}
