/*
 * Shows an order summary and lets the user start one of two payment requests or open help.
 * initData takes the pending payment and user data from Up2SkySDK before initView reads them, an
 * order the base activity's onCreate guarantees. The displayed amount is derived from the
 * payment's fee, and the account line prefers the phone number over the user name. Each payment
 * image sends its request through RequestCenter with this activity and then closes the screen.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyPayData;

public class P90PayDialog extends Up2SkyBaseActivity {

    /**
     * Both fields are filled in initData and read by initView and the help handler.
     */
    private Up2SkyPayData userPayData;
    private Up2SkyData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p90paydialog");
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void doOnKeyDown() {
        finish();
    }

    @Override
    public void initData() {
        userPayData = Up2SkySDK.getUserPayData();
        userData = Up2SkySDK.getUserData();

    }

    @Override
    public void initView() {
        ImageButton btnPayReturn = findViewById(MResource.getIdByName(this, "id", "btn_p90_return"));
        btnPayReturn.setOnTouchListener(this);
        btnPayReturn.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                P90PayDialog.this.finish();
            }
        });

        ImageButton btnPayHelp = findViewById(MResource.getIdByName(this, "id", "btn_p90_help"));
        btnPayHelp.setOnTouchListener(this);
        btnPayHelp.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                // The flag is set on the shared user data before help opens. This screen stays
                // underneath while help is shown.
                userData.setIsPayHelp(true);
                Intent intent = new Intent(P90PayDialog.this, P22Help.class);
                P90PayDialog.this.startActivityForResult(intent, 0);
            }
        });

        // Fee is given in fen; shown in yuan.
        TextView tPayCnt = findViewById(MResource.getIdByName(this, "id", "txt_p90_payCnt"));
        // Example: a total_fee of "1990" becomes 19.9 and shows "19.9元", and "600" shows "6.0元".
        // Non-numeric text makes parseFloat throw NumberFormatException.
        float payCnt = Float.parseFloat(userPayData.getTotal_fee()) / 100;
        tPayCnt.setText(payCnt + "元");

        TextView tGoodsName = findViewById(MResource.getIdByName(this, "id", "txt_p90_goodsName"));
        tGoodsName.setText(userPayData.getGoodsName());

        TextView tPayAccount = findViewById(MResource.getIdByName(this, "id", "txt_p90_payAccount"));
        // An empty phone number falls back to the user name.
        if(userData.getPhone_no().isEmpty() )
            tPayAccount.setText(userData.getUser_name());
        else
            tPayAccount.setText(userData.getPhone_no());

        TextView tRealPayCnt = findViewById(MResource.getIdByName(this, "id", "txt_p90_realPayCnt"));
        // Shows the same amount as the total; no adjustment is applied.
        tRealPayCnt.setText(payCnt + "元");

        ImageView payAliPay = findViewById(MResource.getIdByName(this, "id", "img_p90_aliPay"));
        // Unlike the buttons, the payment images get no touch listener, so they have no press
        // animation.
        payAliPay.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {

                RequestCenter.p90AliPayRequest(P90PayDialog.this);
                // Finishes right after starting the request, so this dialog is not shown again
                // once the payment flow opens.
                P90PayDialog.this.finish();

            }
        });

        ImageView payWeiXin = findViewById(MResource.getIdByName(this, "id", "img_p90_wx"));
        payWeiXin.setOnClickListener(new OnSdkMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                RequestCenter.p90WXPayRequest(P90PayDialog.this);
                P90PayDialog.this.finish();

            }
        });

        }
}
