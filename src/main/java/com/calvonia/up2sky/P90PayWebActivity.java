/*
 * Loads the payment page given in the "cpPayUrl" extra into a WebView and hands certain links to
 * other apps. initView reads the extra into url before doInitView configures the WebView and loads
 * it, so url is set before use. Links with the listed schemes, including every https link, open
 * through an ACTION_VIEW intent and the screen finishes. Other links load in the same WebView.
 * JavaScript alerts and confirms appear as toasts and are answered at once.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calvonia.utils.MResource;

public class P90PayWebActivity extends Up2SkyBaseActivity {

    private WebView webView;
    private String url;

    private void doInitView() {
        webView = findViewById(MResource.getIdByName(this, "id", "webView_p90_pay"));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);

        // A wide viewport with overview mode scales the page width to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String turl) {
                // Returning false for a null URL leaves the WebView to handle it itself.
                if (turl == null) {
                    return false;
                }
                try {
                    // Because https is in the list, any https link leaves this screen; only
                    // schemes not listed, such as plain http, stay inside.
                    if (turl.startsWith("weixin://")
                            || turl.startsWith("alipays://")
                            ||  turl.startsWith("mailto://")
                            || turl.startsWith("tel://")
                            || turl.startsWith("https://")

                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(turl));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    e.printStackTrace();
                    // startActivity throws when no app handles the scheme. Returning false then
                    // lets the WebView try to load the link itself.
                    return false;
                }

                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(turl);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String turl, String message, JsResult result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String turl, String message, JsResult result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // Confirming here means a page's confirm() always receives true, with no choice
                // offered to the user.
                result.confirm();
                return true;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p90payweb");
    }

    @Override
    public void doOnDestroy() {

    }

    /**
     * The base class consumes the first back press and calls this empty hook, so back neither
     * moves through page history nor closes the screen.
     */
    @Override
    public void doOnKeyDown() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Read before doInitView, which loads whatever url holds.
        url = getIntent().getStringExtra("cpPayUrl");
        doInitView();
    }
}
