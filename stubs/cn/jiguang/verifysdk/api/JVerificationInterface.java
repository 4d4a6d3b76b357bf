package cn.jiguang.verifysdk.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the Jiguang one-tap login (verification) SDK, a sign-in service that no registry
 * here serves. It has only what Up2SkySDK.tryJiguangLogin calls: the token it answers is the
 * device's own line number, encoded, and the SDK server stand-in turns it back into that number.
 */
public class JVerificationInterface {
    public static final int CODE_LOGIN_SUCCESS = 6000;
    public static final int CODE_LOGIN_FAILED = 6001;

    public static void loginAuth(Context context, VerifyListener listener) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            listener.onResult(CODE_LOGIN_FAILED, "未获得设备信息权限，无法一键登录");
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = telephonyManager.getLine1Number();
        if (TextUtils.isEmpty(number)) {
            listener.onResult(CODE_LOGIN_FAILED, "未读取到本机号码，无法一键登录");
            return;
        }
        listener.onResult(CODE_LOGIN_SUCCESS,
                Base64.getUrlEncoder().encodeToString(number.getBytes(StandardCharsets.UTF_8)));
    }
}
