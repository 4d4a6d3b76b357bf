/*
 * Sends JSON requests to the SDK server and hands each answer back on the main thread. post runs
 * send, one blocking HTTP POST, on a new thread for each call. It sorts the reply into data (code
 * 0) or a message and posts the callback through a main-looper Handler. payRequest reads the order
 * Up2SkySDK.pay stored, so pay has to be called first.
 */
package com.calvonia.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calvonia.up2sky.P90PayWebActivity;
import com.calvonia.up2sky.Up2SkySDK;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyPayData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the SDK server at Up2SkySDK.getServerUrl(): a JSON POST made off the main thread,
 * whose answer ("code" 0, or an error "msg") is delivered on the main thread.
 */
public class RequestCenter {

    public interface RequestCallBack {
        void onSuccess(JSONObject data);

        void onFailed(String msg);
    }

    // The account of a one-tap login token.
    public static void loginRequest(String token, RequestCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            // Only thrown for a null key.
        }
        // A null token makes put drop the key, so the body goes out as an empty object.
        post("/login", body, callBack);
    }

    public static void p90AliPayRequest(Activity activity) {
        payRequest(activity, "alipay");
    }

    public static void p90WXPayRequest(Activity activity) {
        payRequest(activity, "wx");
    }

    /**
     * Sends the game's order; the answer is the address of its pay page, which opens in
     * P90PayWebActivity. The calling dialog closes at once, so the application context starts it.
     */
    private static void payRequest(Activity activity, String channel) {
        final Context context = activity.getApplicationContext();
        Up2SkyPayData payData = Up2SkySDK.getUserPayData();
        Up2SkyData userData = Up2SkySDK.getUserData();
        JSONObject body = new JSONObject();
        try {
            // A null value from any getter removes its key instead of sending null, so the server
            // sees that field missing.
            body.put("goodsName", payData.getGoodsName())
                    .put("total_fee", payData.getTotal_fee())
                    .put("user_name", userData.getUser_name())
                    .put("phone_no", userData.getPhone_no())
                    .put("channel", channel);
        } catch (JSONException e) {
            // Only thrown for a null key.
        }
        post("/order", body, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                Intent intent = new Intent(context, P90PayWebActivity.class);
                // optString gives an empty string when the answer has no pay_url.
                intent.putExtra("cpPayUrl", data.optString("pay_url"));
                // Needed because the start comes from an application context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(context, "支付请求失败：" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void post(final String path, final JSONObject body, final RequestCallBack callBack) {
        // Made on the caller's thread but bound to the main looper, so the callback runs on the
        // main thread whichever thread calls post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error;
                try {
                    // Before init the address starts with "null", which URL rejects as malformed;
                    // that IOException ends up as a network error.
                    answer = new JSONObject(send(Up2SkySDK.getServerUrl() + path, body.toString()));
                    // A missing code reads as -1 and fails. So {"code":3} with no msg fails with
                    // the default text, and {"code":0} succeeds with the whole object as data.
                    error = answer.optInt("code", -1) == 0 ? null : answer.optString("msg", "服务器错误");
                } catch (IOException | JSONException e) {
                    // A reply that isn't JSON lands here too, so it is reported as a network error
                    // with the parser's message.
                    error = "网络错误：" + e.getMessage();
                }
                // onSuccess runs only when msg is null, which needs a parsed answer, so data is
                // never null there.
                final JSONObject data = answer;
                final String msg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            callBack.onSuccess(data);
                        } else {
                            callBack.onFailed(msg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and ten for each read; a timeout is an IOException, so the
            // caller reports a network error.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx, fails with its number, e.g. "HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            StringBuilder text = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    text.append(line);
                }
            }
            return text.toString();
        } finally {
            // Runs on success and on every throw, releasing the connection.
            conn.disconnect();
        }
    }
}
