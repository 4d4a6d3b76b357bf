package com.calvonia.up2sky;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvonia.utils.MResource;

/**
 * Shows the document P24ApplyForPermission links to: "param" 1 is the user agreement, 2 the
 * privacy policy. P24 closed itself to open this screen, so Back opens it again.
 */
public class P25ShowPermissions extends Up2SkyBaseActivity {
    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p25showpermissions");
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        startActivity(new Intent(this, P24ApplyForPermission.class));
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        String doc = getIntent().getIntExtra("param", 1) == 2 ? "policy" : "protocol";

        TextView title = findViewById(MResource.getIdByName(this, "id", "txt_p25_title"));
        title.setText(MResource.getIdByName(this, "string", "p25_" + doc + "_title"));

        WebView webView = findViewById(MResource.getIdByName(this, "id", "webView_p25"));
        webView.loadUrl(getString(MResource.getIdByName(this, "string", "p25_" + doc + "_url")));
    }
}
