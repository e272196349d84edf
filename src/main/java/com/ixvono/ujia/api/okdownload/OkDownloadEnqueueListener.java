/*
 * Callbacks for one download's lifecycle: start with its file size, progress, pause, restart,
 * cancel, error and finish.
 */
package com.ixvono.ujia.api.okdownload;

public interface OkDownloadEnqueueListener {
    void onFinish();
    void onStart(int fileSize);
    void onProgress(int increaseSize, long currentSpeed, long loadedSize);
    void onError(OkDownloadError error);
    void onPause();
    void onRestart();
    void onCancel();
}
