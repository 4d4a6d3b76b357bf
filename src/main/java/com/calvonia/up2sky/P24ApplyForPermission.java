/*
 * Shows a consent screen with two linked titles in its description and two buttons that report the
 * user's answer. initView builds the text and attaches two spans. Each span opens
 * P25ShowPermissions with param 1 or 2 and closes this screen. The accept button reports true to
 * Up2SkySDK.mUp2SkyPermissionCallBack, records consent through the shared info service, and
 * finishes. The decline button reports false and finishes without recording anything.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkySharedInfoService;

public class P24ApplyForPermission extends Up2SkyBaseActivity {
    private Up2SkySharedInfoService shareInfoService;
    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p24applyforpermission");
    }

    @Override
    public void doOnDestroy() {
        
    }

    @Override
    public void doOnKeyDown() {
        
    }

    @Override
    public void initData() {

    }

    /**
     * Passes the number in the "param" extra and then finishes this screen, so leaving the detail
     * screen does not return here.
     */
    void ShowPermissions(int n){
        Intent intent = new Intent(P24ApplyForPermission.this, P25ShowPermissions.class);
        intent.putExtra("param",n);

        startActivity(intent);

        P24ApplyForPermission.this.finish();
    }

    @Override
    public void initView() {
        // Kept in a field because the accept handler uses it later, after initView has returned.
        shareInfoService = Up2SkySharedInfoService.getInstance(this);

        TextView desc = findViewById(MResource.getIdByName(this, "id", "txt_24_desc"));
        SpannableString spannableString = new SpannableString("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，仔细阅读并同意《用户协议》和《隐私政策》。\n" +
                "为了提供完整的游戏体验，我们会向您申请必要的权限和信息。\n" +
                "您可选择同意或拒绝权限申请，如果拒绝，您将无法享受更好的游戏体验，申请获取的权用、信息及目的包括：\n" +
                "存储权限：目的为实现账号、图片的缓存和使用，图片保存与分享\n" +
                "电话权限：目的为验证用户身份、实现手机号码登录功能\n" +
                "设备信息：读取Android-id、硬件序列号、IMEI、手机号、OAID、MAC地址信息目的为保护账号安全");
        ClickableSpan protocol = new ClickableSpan(){
            @Override
            public void onClick(@NonNull View view) {
                ShowPermissions(1);
            }
        };
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ShowPermissions(2);
            }
        };
        // The offsets are character indices into the text above. 42 to 48 covers the first
        // bracketed title (the opening bracket at 42 through the closing one at 47), and 49 to 55
        // covers the second (49 through 54). Any edit to the text before them shifts both ranges.
        spannableString.setSpan(protocol, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policy, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the spans are drawn but taps on them never reach onClick.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        desc.setText(spannableString);

        TextView btnty = findViewById(MResource.getIdByName(this, "id", "btn_p24_ty"));
        // The base activity's touch listener plays the press animation and returns false, so the
        // click listener still fires.
        btnty.setOnTouchListener(this);
        btnty.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                Up2SkySDK.mUp2SkyPermissionCallBack.onSuccess(true);

                // Consent is stored only on this path, after the callback has been told.
                shareInfoService.SetClickProtocol();

                P24ApplyForPermission.this.finish();
            }
        });

        TextView btnbty = findViewById(MResource.getIdByName(this, "id", "btn_p24_bty"));
        btnbty.setOnTouchListener(this);
        btnbty.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                Up2SkySDK.mUp2SkyPermissionCallBack.onSuccess(false);

                P24ApplyForPermission.this.finish();
            }
        });
    }

}
