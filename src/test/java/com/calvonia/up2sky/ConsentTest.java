/*
 * Drives the consent screen P24 as a user would. Agreeing answers true once and is stored, so
 * later calls answer at once; declining answers false and stores nothing. Each of the two linked
 * titles opens its document in P25, and Back returns to P24 without an answer.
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
import android.graphics.Matrix;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkySharedInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * heard::add is the game's callback, so the list records every answer in order.
     */
    private final List<Boolean> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // game resets the SDK's statics and gives a bare activity to call from.
        game = SdkHost.game("http://localhost:1");
    }

    private P24ApplyForPermission showConsent() {
        Up2SkySDK.showApplyForPermission(game, heard::add);
        // open checks that the last started screen is P24 and builds it from that intent.
        return open(P24ApplyForPermission.class);
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(MResource.getIdByName(screen, "id", id));
    }

    @Test
    public void agreeingAnswersTrueOnceAndIsRemembered() {
        P24ApplyForPermission p24 = showConsent();
        View agree = view(p24, "btn_p24_ty");
        assertEquals("同意", ((TextView) agree).getText().toString());
        agree.performClick();
        // The second click must not add a second answer.
        agree.performClick();
        assertEquals(List.of(true), heard);
        assertTrue(p24.isFinishing());
        assertTrue(Up2SkySharedInfoService.getInstance(app()).GetClickProtocol());

        // Consent is now stored, so the answer comes at once and no screen starts.
        Up2SkySDK.showApplyForPermission(game, heard::add);
        assertEquals(List.of(true, true), heard);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Sizes the animation for a 10-pixel view, starts it at time 0 and samples it at 10000 ms, far
     * past a press animation, so the matrix holds its end state; returns the x scale.
     */
    private static float endScale(View v) {
        Animation animation = v.getAnimation();
        animation.initialize(10, 10, 10, 10);
        Transformation t = new Transformation();
        animation.getTransformation(0, t);
        animation.getTransformation(10_000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void touchingDeclinePlaysThePressAnimationThenAnswersFalse() {
        P24ApplyForPermission p24 = showConsent();
        View decline = view(p24, "btn_p24_bty");
        assertEquals("不同意", ((TextView) decline).getText().toString());
        // A press shrinks the button to 0.9 of its size; lifting the finger brings it back to 1.0.
        decline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.9f, endScale(decline), 0.001f);
        decline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1.0f, endScale(decline), 0.001f);
        // Lifting a touch posts the click rather than running it, so the answer arrives only once
        // the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(false), heard);
        assertTrue(p24.isFinishing());
        // Declining stores nothing, so a later call would show the screen again.
        assertFalse(Up2SkySharedInfoService.getInstance(app()).GetClickProtocol());
    }

    @Test
    public void theTwoTitlesOpenTheirDocumentAndBackReturnsToConsent() {
        String[] titles = {"用户协议", "隐私政策"};
        String[] urls = {"https://example.com/up2sky/protocol.html", "https://example.com/up2sky/policy.html"};
        // param 1 picks the first span, the agreement, and 2 picks the second, the policy.
        for (int param = 1; param <= 2; param++) {
            P24ApplyForPermission p24 = showConsent();
            TextView desc = (TextView) view(p24, "txt_24_desc");
            Spanned text = (Spanned) desc.getText();
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(2, spans.length);
            ClickableSpan span = spans[param - 1];
            assertEquals("《" + titles[param - 1] + "》",
                    text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

            span.onClick(desc);
            // Clicking a title closes P24 and starts P25 with that param.
            assertTrue(p24.isFinishing());
            P25ShowPermissions p25 = open(P25ShowPermissions.class);
            assertEquals(param, p25.getIntent().getIntExtra("param", 0));
            assertEquals(titles[param - 1], text(p25, "txt_p25_title"));
            assertEquals(urls[param - 1], shadowOf((WebView) view(p25, "webView_p25")).getLastLoadedUrl());

            // Back finishes P25 and starts P24 again.
            p25.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(p25.isFinishing());
            // Takes that restarted P24 off the list of started screens before the next round.
            open(P24ApplyForPermission.class);
        }
        // Reading the documents gives the game no answer.
        assertTrue(heard.isEmpty());
    }
}
