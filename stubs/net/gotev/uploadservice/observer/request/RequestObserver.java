/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.UploadRequest;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

/**
 * Listens while its lifecycle owner is resumed, as the library's observer does (it registers on
 * ON_RESUME and unregisters on ON_PAUSE). An upload that ended while it was not listening is
 * reported with onCompletedWhileNotObserving on the next resume.
 */
public class RequestObserver implements DefaultLifecycleObserver {
    private final Context context;
    private final RequestObserverDelegate delegate;
    private boolean registered;
    private String subscribedUploadID;
    private boolean missedCompletion;

    public RequestObserver(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        registered = lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        register();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        unregister();
    }

    public void register() {
        registered = true;
        if (missedCompletion) {
            missedCompletion = false;
            delegate.onCompletedWhileNotObserving();
        }
    }

    public void unregister() {
        registered = false;
    }

    /** Starts the request and listens to its events only. */
    public void subscribe(UploadRequest<?> request) {
        request.addObserver(this);
        subscribedUploadID = request.startUpload();
    }

    /** Called by UploadRequest on the main thread. */
    public void onProgress(UploadInfo info) {
        if (accepts(info)) {
            delegate.onProgress(context, info);
        }
    }

    public void onSuccess(UploadInfo info, ServerResponse response) {
        if (accepts(info)) {
            delegate.onSuccess(context, info, response);
        }
    }

    public void onError(UploadInfo info, Throwable exception) {
        if (accepts(info)) {
            delegate.onError(context, info, exception);
        }
    }

    public void onCompleted(UploadInfo info) {
        if (accepts(info)) {
            delegate.onCompleted(context, info);
        } else if (!registered && info.getUploadId().equals(subscribedUploadID)) {
            missedCompletion = true;
        }
    }

    private boolean accepts(UploadInfo info) {
        return registered && (subscribedUploadID == null || subscribedUploadID.equals(info.getUploadId()));
    }
}
