/*
 * Fallback for a slow oaid lookup. Unless the fetcher's notified flag is already set, it completes
 * the lookup by calling finish with "unknown" and false.
 */
package app.tracking;

import app.common.TrackingLog;

//取oaid超时任务类
class OaidTimeoutTask implements Runnable {
    final OaidFetcher fetcher;

    OaidTimeoutTask(OaidFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        TrackingLog.debug("TrackingIO", "getOaid 5秒到，通知走下一流程");
        if (this.fetcher.notified) {
            TrackingLog.debug("TrackingIO", "getOaid 5秒到，通知走下一流程，发现之前已通知过 return");
            return;
        }
        TrackingLog.info("TrackingIO", "getOaid:get timeOut");
        this.fetcher.finish("unknown", false);
    }
}
