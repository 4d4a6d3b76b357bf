package com.calvonia.up2sky;

import android.widget.TextView;

import com.calvonia.utils.MResource;

/**
 * Help screen: the pay help while Up2SkyData's isPayHelp is set (P90PayDialog sets it), the
 * general help otherwise. Back closes it and clears the flag.
 */
public class P22Help extends Up2SkyBaseActivity {
    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p22help");
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        Up2SkySDK.getUserData().setIsPayHelp(false);
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        String help = Up2SkySDK.getUserData().getIsPayHelp() ? "p22_pay_help" : "p22_help";
        TextView content = findViewById(MResource.getIdByName(this, "id", "txt_p22_content"));
        content.setText(MResource.getIdByName(this, "string", help));
    }
}
