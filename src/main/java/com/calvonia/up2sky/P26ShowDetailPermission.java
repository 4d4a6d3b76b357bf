/*
 * Walks through Up2SkyPermissionUtil.PERMISSIONS one entry at a time, showing a title and
 * explanation for the current permission and then asking the system for it. mIndex is the shared
 * cursor: requestPremission reads it, updates the text, issues the request and advances it. Each
 * onRequestPermissionsResult calls requestPremission again whatever the outcome. When the cursor
 * reaches the end of the list, the callback receives true and the screen closes. If no listed
 * permission is denied at start, nothing is requested and only the back key closes the screen.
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
import com.calvonia.utils.Up2SkyPermissionUtil;

import java.util.List;

public class P26ShowDetailPermission extends Up2SkyBaseActivity {

    /**
     * Index into the permission list of the next entry to ask about; starts at 0 and only grows.
     */
    int mIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; from Android P the layout also extends into the display cutout on
        // the short edges.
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
        return MResource.getIdByName(this, "layout", "p26showdetailpermission");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The denied check only decides whether to start. Once started, every entry in the list is
        // asked for, whether it is already granted or not.
        String[] denyPrmissions = Up2SkyPermissionUtil.getDenyPermissions(this, Up2SkyPermissionUtil.PERMISSIONS);
        if(denyPrmissions != null && denyPrmissions.length > 0)
            requestPremission();
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // grantResults is not read, so a denial moves on to the next permission just as a grant
        // does.
        requestPremission();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the two permissions named here get text; any other name sets both views to empty
     * strings.
     */
    void refreshUI(String pername){
        String title = "", desc = "";
        switch(pername){
            case Manifest.permission.READ_PHONE_STATE:
                title = "需要申请设备信息权限：";
                desc = "需要申请设备信息权限，读取Android-id、IMEI、IMSI，目的为保护账号安全。拒绝或取消授权不影响使用其他服务。";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = "需要申请储存权限：";
                desc = "需要申请储存权限，目的为实现账号，图片的缓存和使用，图片保持与分享，拒绝或取消授权不影响使用其他服务。";
                break;

        }
        TextView ptitle = findViewById(MResource.getIdByName(this, "id", "txt_p26_title"));
        ptitle.setText(title);

        TextView pdesc = findViewById(MResource.getIdByName(this, "id", "txt_p26_desc"));
        pdesc.setText(desc);
    }

    // Requests the permissions one at a time; reports success once all have been asked.
    void requestPremission() {
        List<String> list = Up2SkyPermissionUtil.PERMISSIONS;
        // With two permissions the calls run index 0, then 1, then see 2 equal to the size and
        // end.
        if(mIndex == list.size()){

            Up2SkySDK.mUp2SkyPermissionCallBack.onSuccess(true);

            this.finish();

            return;
        }
        String[] permissions = new String[1];
        permissions[0] = list.get(mIndex);

        refreshUI(permissions[0]);

        // Request code 0 is not checked when the result arrives.
        requestPermissions(permissions, 0);

        // Advanced after the request is issued; the result arrives later, so the next call sees
        // the new index.
        mIndex++;
    }

}
