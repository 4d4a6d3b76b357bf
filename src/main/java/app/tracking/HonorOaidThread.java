/*
 * Runs on its own thread to read the oaid from the Honor identifier SDK and hand the result to the
 * shared OaidFetcher. It first checks that the SDK class can be loaded, then queries the SDK with
 * the fetcher's context. A non-null result is stored with recordHonor and then passed to
 * finishHonor. A null result or any thrown error ends in finishHonor with "unknown" and false
 * instead.
 */
package app.tracking;

import app.common.TrackingConfig;
import app.common.TrackingLog;

import com.hihonor.ads.identifier.AdvertisingIdClient;

/* 荣耀设备获取oaid*/
class HonorOaidThread extends Thread {
    final OaidFetcher fetcher;

    HonorOaidThread(OaidFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        AdvertisingIdClient.Info info;
        String oaid;
        boolean oaidTrackingEnabled;
        try {
            Class.forName("com.hihonor.ads.identifier.AdvertisingIdClient");
        } catch (Throwable th) {
            try {
                TrackingLog.warn("TrackingIO", "没有集成荣耀oaid SDK，请按照集成文档 添加荣耀 oaid SDK");
            } catch (Throwable th2) {
                if (TrackingConfig.debug) {
                    TrackingLog.info("TrackingIO", "荣耀设备 获取荣耀oaid 未知错误:honor_sdk_get_unknown");
                    th2.printStackTrace();
                }
                this.fetcher.finishHonor("unknown", false);
                return;
            }
        }
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(this.fetcher.context);
            if (info != null) {
                oaid = info.id;
                oaidTrackingEnabled = info.isLimit;
                TrackingLog.info("TrackingIO", "荣耀设备 oaid获取成功:" + oaid + " isLimitAdTrackingEnabled:" + oaidTrackingEnabled + " mGetHmsOaidFinish:" + this.fetcher.hmsFinished);
                this.fetcher.recordHonor(oaid, oaidTrackingEnabled);
            } else {
                TrackingLog.info("TrackingIO", "荣耀设备 oaid获取失败 info == null");
                oaid = "unknown";
                oaidTrackingEnabled = false;
            }
            // Reached by both the success branch and the null branch, so finishHonor runs whether
            // or not recordHonor did.
            this.fetcher.finishHonor(oaid, oaidTrackingEnabled);
        } catch (Throwable th) {
            if (TrackingConfig.debug) {
                TrackingLog.info("TrackingIO", "荣耀设备 获取荣耀oaid 未知错误:honor_sdk_get_unknown");
                th.printStackTrace();
            }
            this.fetcher.finishHonor("unknown", false);
        }
    }
}
