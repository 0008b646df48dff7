/*
 * Lazily created holder of a single Volley RequestQueue, shared by every caller in the process.
 * getInstance is synchronized and builds the instance on the first call. Later calls ignore their
 * context argument.
 */
package att.jandlapps.refereemanager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {

    private static RequestQueueManager instance;
    private RequestQueue requestQueue;
    private static Context appContext;

    private RequestQueueManager(Context context) {
        // appContext is static and comes from the first caller only. getRequestQueue builds the
        // queue from its application context.
        appContext = context;

        requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The raw Request type accepts any kind of Volley request. Volley runs it on its own threads
     * and reports back through the request's listeners.
     */
    public void addToRequestQueue(Request req) {
        getRequestQueue().add(req);
    }
}
