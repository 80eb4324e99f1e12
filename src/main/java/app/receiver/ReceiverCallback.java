/*
 * ReceiverManager.openAsset calls onCompressed when opening an asset reports "compressed".
 */
package app.receiver;

public interface ReceiverCallback {
    void onCompressed();

    void onResult(int code, Object payload);
}
