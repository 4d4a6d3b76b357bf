package com.calvonia.utils;

/**
 * The order the game fills in before it calls Up2SkySDK.pay.
 */
public class Up2SkyPayData {
    // In fen, as a decimal string.
    private String total_fee;
    private String goodsName;

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
