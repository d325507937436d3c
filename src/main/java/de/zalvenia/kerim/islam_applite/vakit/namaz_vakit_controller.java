/*
 * Application subclass that records itself in a static field on creation and builds one Volley
 * request queue on first use, so every caller of getInstance().addToRequestQueue shares that
 * queue.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every prayer-time request goes through.
 */
public class namaz_vakit_controller extends Application {

    private static namaz_vakit_controller mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized namaz_vakit_controller getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Created lazily from the application context, so the queue holds no activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
