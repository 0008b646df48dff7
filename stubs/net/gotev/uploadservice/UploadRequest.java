/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function2;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One attempt per upload: the app sets no retries (setMaxRetries(0)). */
public abstract class UploadRequest<B extends UploadRequest<B>> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "upload-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    protected final Context context;
    protected final String serverUrl;
    private String uploadId = UUID.randomUUID().toString();
    private final List<RequestObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    protected UploadRequest(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setUploadID(String uploadID) {
        this.uploadId = uploadID;
        return self();
    }

    public B setMaxRetries(int maxRetries) {
        return self();
    }

    public B setNotificationConfig(Function2<? super Context, ? super String, UploadNotificationConfig> notificationConfig) {
        return self();
    }

    /** Starts the upload in the background and returns its id. */
    public String startUpload() {
        final String id = uploadId;
        final long start = System.currentTimeMillis();
        EXECUTOR.execute(() -> run(id, start));
        return id;
    }

    public RequestObserver subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        RequestObserver observer = new RequestObserver(context, lifecycleOwner, delegate);
        observer.subscribe(this);
        return observer;
    }

    /** Used by RequestObserver.subscribe. */
    public void addObserver(RequestObserver observer) {
        observers.add(observer);
    }

    /** Sends the request once; returns the server's response or throws. */
    protected abstract ServerResponse send() throws Exception;

    protected abstract long totalBytes();

    private void run(String id, long start) {
        long total = totalBytes();
        UploadInfo begin = new UploadInfo(id, start, 0, total);
        post(o -> o.onProgress(begin));
        try {
            ServerResponse response = send();
            UploadInfo done = new UploadInfo(id, start, total, total);
            if (response.isSuccessful()) {
                post(o -> o.onProgress(done));
                post(o -> o.onSuccess(done, response));
            } else {
                post(o -> o.onError(done, new Exception("upload error: server answered " + response.getCode()
                        + " " + response.getBodyString())));
            }
            post(o -> o.onCompleted(done));
        } catch (Exception e) {
            post(o -> o.onError(begin, e));
            post(o -> o.onCompleted(begin));
        }
    }

    private interface Event {
        void deliver(RequestObserver observer);
    }

    private void post(Event event) {
        main.post(() -> {
            for (RequestObserver observer : observers) {
                event.deliver(observer);
            }
        });
    }
}
