/*
 * Callback contract for a finished oaid lookup, receiving the oaid and a boolean flag.
 */
package app.tracking;

public interface OaidResultListener {
    void onResult(String oaid, boolean bLAT);
}
