/*
 * Runs on its own thread to read the oaid from the Huawei HMS identifier SDK for the shared
 * OaidFetcher. It mirrors the Honor thread but calls recordHuawei and finish rather than the
 * Honor-specific methods. It checks that the SDK class can be loaded, then queries the SDK with
 * the fetcher's context. A valid result is recorded before finish is called. A null result or any
 * error calls finish with "unknown" and false.
 */
package app.tracking;

import app.common.TrackingConfig;
import app.common.TrackingLog;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

class HuaweiOaidThread extends Thread {
    final OaidFetcher fetcher;

    HuaweiOaidThread(OaidFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        AdvertisingIdClient.Info info;
        String oaid;
        boolean oaidTrackingEnabled;
        try {
            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
        } catch (Throwable th) {
            try {
                TrackingLog.warn("TrackingIO", "没有集成华为oaid SDK，请按照集成文档 添加华为oaid SDK");
            } catch (Throwable th2) {
                if (TrackingConfig.debug) {
                    TrackingLog.info("TrackingIO", "华为设备 获取oaid 未知错误:hw_sdk_get_unknown");
                    th2.printStackTrace();
                }
                this.fetcher.finish("unknown", false);
                return;
            }
        }
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(this.fetcher.context);
            if (info != null) {
                oaid = info.getId();
                oaidTrackingEnabled = info.isLimitAdTrackingEnabled();
                TrackingLog.info("TrackingIO", "华为设备 oaid获取成功 oaid:" + oaid + " isLimitAdTrackingEnabled:" + oaidTrackingEnabled);
                this.fetcher.recordHuawei(oaid, oaidTrackingEnabled);
            } else {
                TrackingLog.info("TrackingIO", "华为设备 oaid获取失败 info=null");
                oaid = "unknown";
                oaidTrackingEnabled = false;
            }
            // Shared by the success and null branches so that finish is reached on both.
            this.fetcher.finish(oaid, oaidTrackingEnabled);
        } catch (Throwable th) {
            if (TrackingConfig.debug) {
                TrackingLog.info("TrackingIO", "华为设备 获取oaid 未知错误:hw_sdk_get_unknown");
                th.printStackTrace();
            }
            this.fetcher.finish("unknown", false);
        }
    }
}
