/*
 * Walks the permission screen P26, which asks each permission of PERMISSIONS in order with its
 * title and answers the game true once at the end. With nothing denied, showDetailPermission
 * answers true without a screen.
 */
package com.calvonia.up2sky;

import static com.calvonia.up2sky.SdkHost.app;
import static com.calvonia.up2sky.SdkHost.open;
import static com.calvonia.up2sky.SdkHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.calvonia.utils.Up2SkyPermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionWalkTest {
    private final List<Boolean> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = SdkHost.game("http://localhost:1");
    }

    @Test
    public void asksEachPermissionInTurnThenAnswersTrue() {
        // Granting storage alone still leaves one permission denied, so the screen opens, and it
        // then asks for both in order.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Up2SkySDK.showDetailPermission(game, heard::add);
        P26ShowDetailPermission p26 = open(P26ShowDetailPermission.class);

        String[] titles = {"需要申请设备信息权限：", "需要申请储存权限："};
        for (int i = 0; i < titles.length; i++) {
            String[] asked = shadowOf(p26).getLastRequestedPermission().requestedPermissions;
            assertEquals(Up2SkyPermissionUtil.PERMISSIONS.get(i), asked[0]);
            assertEquals(titles[i], text(p26, "txt_p26_title"));
            // The description opens with the title, its colon turned into a comma.
            assertTrue(text(p26, "txt_p26_desc").startsWith(titles[i].replace("：", "，")));
            assertTrue(heard.isEmpty());
            // Grants the first request and denies the second.
            SdkHost.answer(p26, i == 0);
        }
        // A single true, although the storage request was denied.
        assertEquals(List.of(true), heard);
        assertTrue(p26.isFinishing());
    }

    @Test
    public void withNothingDeniedAnswersTrueWithoutAScreen() {
        // Every permission is granted, so getDenyPermissions is empty.
        shadowOf(app()).grantPermissions(Up2SkyPermissionUtil.PERMISSIONS.toArray(new String[0]));
        Up2SkySDK.showDetailPermission(game, heard::add);
        assertEquals(List.of(true), heard);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
