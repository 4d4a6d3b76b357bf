/*
 * Bridges an asynchronous OaidCallback to the session's reporter. Each outcome is logged and
 * reported under the session's requestId: success with the received oaid and flag, failure with
 * "unknown", false and the error text.
 */
package app.tracking;

import app.common.TrackingLog;

/** {@link OaidCallback} 适配器，把 hmsSdk 的异步回调结果通过 {@link OaidSession} 的 reporter 上报。
 */
class HmsOaidCallbackAdapter implements OaidCallback {
    final OaidSession session;

    HmsOaidCallbackAdapter(OaidSession session) {
        this.session = session;
    }

    public void onSuccess(String oaid, boolean limitTracking) {
        TrackingLog.info("TrackingIO", "hmsoaid async getSuccess :" + oaid + " isOaidTrackLimited:" + limitTracking);
        session.reporter.report(session.requestId, oaid, limitTracking, "100003", "");
    }

    public void onFailure(String errMsg) {
        TrackingLog.info("TrackingIO", "hmsoaid async getFailed errMsg:" + errMsg);
        // Failure uses a different fixed code from success and passes errMsg as the final
        // argument, where success passes an empty string.
        session.reporter.report(session.requestId, "unknown", false, "1000010", errMsg);
    }
}
