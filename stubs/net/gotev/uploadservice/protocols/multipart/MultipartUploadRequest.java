/*
 * STAND-IN, not the real library. Part of a small working replacement for Android Upload Service
 * (net.gotev:uploadservice 4.x with uploadservice-okhttp, not served here): the members the app
 * calls. MultipartUploadRequest really sends the multipart POST with OkHttp and calls the
 * RequestObserverDelegate callbacks on the main thread. No service, no notifications.
 */
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;

import net.gotev.uploadservice.UploadRequest;
import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.network.ServerResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds a form-data body from the added parameters and files and sends it in send() with the
 * OkHttp client from UploadServiceConfig. No upload service or notification is involved.
 */
public class MultipartUploadRequest extends UploadRequest<MultipartUploadRequest> {
    private String method = "POST";
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method.toUpperCase();
        return this;
    }

    public MultipartUploadRequest addParameter(String paramName, String paramValue) {
        parameters.add(new String[]{paramName, paramValue});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) throws IOException {
        if (!new File(filePath).isFile()) {
            throw new IOException("Could not access file " + filePath);
        }
        files.add(new String[]{filePath, parameterName});
        return this;
    }

    @Override
    protected long totalBytes() {
        long total = 0;
        for (String[] file : files) {
            total += new File(file[0]).length();
        }
        return total;
    }

    @Override
    protected ServerResponse send() throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] parameter : parameters) {
            body.addFormDataPart(parameter[0], parameter[1]);
        }
        for (String[] file : files) {
            File f = new File(file[0]);
            // Every file part goes as application/octet-stream in this stub, while the library
            // guesses the content type from the file name when none is given.
            body.addFormDataPart(file[1], f.getName(), RequestBody.create(f, MediaType.parse("application/octet-stream")));
        }
        Request request = new Request.Builder().url(serverUrl).method(method, body.build()).build();
        try (Response response = UploadServiceConfig.getHttpStack().getClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            return new ServerResponse(response.code(), responseBody == null ? new byte[0] : responseBody.bytes());
        }
    }
}
