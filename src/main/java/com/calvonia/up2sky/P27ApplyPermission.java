/*
 * Asks once for the phone-state permission with its own explanation and, when the answer returns,
 * starts the SDK's login attempt and closes. initView fills the title and description, then issues
 * the request with REQUEST_CODE_ASK_PERMISSIONS. onRequestPermissionsResult matches that code
 * before acting. The screen reuses the p26showdetailpermission layout and its text view ids, so a
 * change to that layout affects both screens.
 */
package com.calvonia.up2sky;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvonia.utils.MResource;

public class P27ApplyPermission extends Up2SkyBaseActivity {
    /**
     * Lets the result callback recognise this screen's own request.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    int mIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow( ).addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow( ).getDecorView( ).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow( ).getAttributes( );
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow( ).setAttributes(lp);
        }
    }
    @Override
    public int initLayout() {
        // Same layout as P26ShowDetailPermission; refreshUI depends on its two text view ids.
        return MResource.getIdByName(this, "layout", "p26showdetailpermission");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        refreshUI();

        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.READ_PHONE_STATE;

        requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        // Back closes the screen without any login attempt.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Login is attempted whether the permission was granted, denied or the request
                // cancelled (empty arrays), then the screen closes. A result with any other
                // request code leaves the screen open.
                if (permissions.length == 0 || permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    Up2SkySDK.tryJiguangLogin();
                    finish();
                }
        }
    }

    /**
     * Fixed text for the single permission this screen asks for.
     */
    void refreshUI(){
        String title = "需要申请设备信息权限", desc = "极光一键登录需要申请设备信息权限，读取Android-id、IMEI、IMSI，目的为保护账号安全。拒绝或取消授权不影响使用其他服务。";

        TextView ptitle = findViewById(MResource.getIdByName(this, "id", "txt_p26_title"));
        ptitle.setText(title);

        TextView pdesc = findViewById(MResource.getIdByName(this, "id", "txt_p26_desc"));
        pdesc.setText(desc);
    }

}
