/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

public interface RequestObserverDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onError(Context context, UploadInfo uploadInfo, Throwable exception);

    void onCompleted(Context context, UploadInfo uploadInfo);

    void onCompletedWhileNotObserving();
}
