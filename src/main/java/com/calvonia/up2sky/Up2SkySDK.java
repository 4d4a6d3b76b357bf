package com.calvonia.up2sky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvonia.request.RequestCenter;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyPayData;
import com.calvonia.utils.Up2SkyPermissionUtil;
import com.calvonia.utils.Up2SkySharedInfoService;

import org.json.JSONObject;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * What the game calls: init first, then the screens it needs.
 */
public class Up2SkySDK {
    // The game's callback for the consent screen and the permission walk.
    public static Up2SkyPermissionCallBack mUp2SkyPermissionCallBack;
    private static Up2SkyLoginCallBack mUp2SkyLoginCallBack;

    private static Context mContext;
    private static String mServerUrl;
    private static final Up2SkyData userData = new Up2SkyData();
    private static Up2SkyPayData userPayData;

    /**
     * @param serverUrl the address of the SDK server, which the game gives.
     */
    public static void init(Context context, String serverUrl) {
        mContext = context.getApplicationContext();
        mServerUrl = serverUrl;
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

    // Opens the consent screen, unless the user already agreed: then the answer is true at once.
    public static void showApplyForPermission(Activity activity, Up2SkyPermissionCallBack callBack) {
        mUp2SkyPermissionCallBack = callBack;
        if (Up2SkySharedInfoService.getInstance(activity).GetClickProtocol()) {
            callBack.onSuccess(true);
            return;
        }
        activity.startActivity(new Intent(activity, P24ApplyForPermission.class));
    }

    /**
     * Opens the permission walk while a permission of Up2SkyPermissionUtil.PERMISSIONS is denied.
     * With none denied it would ask nothing and never answer, so the answer is true at once.
     */
    public static void showDetailPermission(Activity activity, Up2SkyPermissionCallBack callBack) {
        mUp2SkyPermissionCallBack = callBack;
        if (Up2SkyPermissionUtil.getDenyPermissions(activity, Up2SkyPermissionUtil.PERMISSIONS).length == 0) {
            callBack.onSuccess(true);
            return;
        }
        activity.startActivity(new Intent(activity, P26ShowDetailPermission.class));
    }

    // Opens P27ApplyPermission, which asks for the phone permission and then calls tryJiguangLogin.
    public static void login(Activity activity, Up2SkyLoginCallBack callBack) {
        mUp2SkyLoginCallBack = callBack;
        activity.startActivity(new Intent(activity, P27ApplyPermission.class));
    }

    /**
     * Gets a one-tap login token for this device and has the SDK server turn it into the account,
     * which fills getUserData(). A failure leaves the account as it was.
     */
    public static void tryJiguangLogin() {
        JVerificationInterface.loginAuth(mContext, new VerifyListener() {
            @Override
            public void onResult(int code, String content) {
                if (code != JVerificationInterface.CODE_LOGIN_SUCCESS) {
                    mUp2SkyLoginCallBack.onFailed(content);
                    return;
                }
                RequestCenter.loginRequest(content, new RequestCenter.RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        userData.setUser_name(data.optString("user_name"));
                        userData.setPhone_no(data.optString("phone_no"));
                        mUp2SkyLoginCallBack.onSuccess(userData);
                    }

                    @Override
                    public void onFailed(String msg) {
                        mUp2SkyLoginCallBack.onFailed(msg);
                    }
                });
            }
        });
    }

    // Keeps the game's order and opens the pay dialog for it.
    public static void pay(Activity activity, Up2SkyPayData payData) {
        userPayData = payData;
        activity.startActivity(new Intent(activity, P90PayDialog.class));
    }

    public static Up2SkyData getUserData() {
        return userData;
    }

    public static Up2SkyPayData getUserPayData() {
        return userPayData;
    }
}
