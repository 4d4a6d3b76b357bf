/*
 * Common base for the SDK's screens that fixes the setup order and routes lifecycle and key events
 * to subclass hooks. onCreate optionally removes the title bar, sets the layout from initLayout,
 * and then calls initData before initView, so views can use the loaded data. The first press of
 * back goes to doOnKeyDown and is consumed. Destruction runs doOnDestroy before the framework's
 * teardown. The class also acts as a touch listener that animates pressed views.
 */
package com.calvonia.up2sky;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

public abstract class Up2SkyBaseActivity extends Activity implements View.OnTouchListener {
    protected final String TAG = getClass().getSimpleName();

    /**
     * Both flags are read only in onCreate, so the setters change the window only if they are
     * called before that runs.
     */
    private boolean isshowtitle = false;
    private boolean isshowstate = false;

    abstract public int initLayout();

    abstract public void doOnDestroy();

    abstract public void doOnKeyDown();

    abstract public void initData();

    abstract public void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isshowtitle) {
            // requestWindowFeature must come before setContentView, which is why it runs ahead of
            // the layout step.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isshowstate) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Runs before initData and initView so that both can find views in the layout.
        this.setContentView(initLayout());
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        doOnDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 matches only the initial press of a held key. Other keys return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doOnKeyDown();


            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Scales the touched view down on press and back up on release.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Animation scale = AnimationUtils.loadAnimation(this, R.anim.btn_scale_down);
            v.startAnimation(scale);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Animation scaleUp = AnimationUtils.loadAnimation(this, R.anim.btn_scale_up);
            v.startAnimation(scaleUp);
        }
        // Returning false leaves the event unconsumed, so click listeners on the same view still
        // run.
        return false;
    }

    public void setState(boolean bol) {
        isshowstate = bol;
    }

    /**
     * Only sets the flag; it does not change any title text.
     */
    public void setTitle(boolean bol) {
        isshowtitle = bol;
    }

}
