/*
 * Collects the url, JSON payload, HTTP method and listeners through chained setters; build then
 * copies them into a NetRequest, whose request() adds a Volley JsonObjectRequest to one lazily
 * started, process-wide RequestQueue. The method defaults to POST. Setter calls made after build
 * do not change a request that is already built.
 */
package com.obraren.sceneadsdk.net.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds one JSON request of the SDK. GET sends its params as the query, other methods as the
 * JSON body. Listeners are optional and are called on the main thread with the response body.
 */
public class RequestBuilder {

    /**
     * Shared by every NetRequest and created on first use by queue().
     */
    private static RequestQueue sQueue;

    private String url;
    private JSONObject json;
    private int method = Request.Method.POST;
    private Response.Listener<JSONObject> success;
    private Response.ErrorListener fail;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder json(JSONObject json) {
        this.json = json;
        return this;
    }

    public RequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder success(Response.Listener<JSONObject> success) {
        this.success = success;
        return this;
    }

    public RequestBuilder fail(Response.ErrorListener fail) {
        this.fail = fail;
        return this;
    }

    public NetRequest build() {
        return new NetRequest(this);
    }

    /** The app's one request queue. */
    static synchronized RequestQueue queue() {
        // The synchronized check-then-create makes concurrent first calls start a single queue;
        // NoCache together with setShouldCache(false) keeps responses from being cached.
        if (sQueue == null) {
            sQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    /** A built request. */
    public static class NetRequest {

        private final Request<JSONObject> request;

        NetRequest(RequestBuilder builder) {
            String target = builder.url;
            JSONObject body = builder.json;
            // For GET, the JSON fields move into the query string through optString, so nested
            // objects become their JSON text, and the body is dropped: {"page":2} on a URL ending
            // in /list becomes /list?page=2.
            if (builder.method == Request.Method.GET && body != null) {
                Uri.Builder uri = Uri.parse(target).buildUpon();
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    uri.appendQueryParameter(key, body.optString(key));
                }
                target = uri.build().toString();
                body = null;
            }
            // Copied into finals so the lambdas keep the listeners as they were at build time; a
            // null listener silently drops that outcome.
            final Response.Listener<JSONObject> success = builder.success;
            final Response.ErrorListener fail = builder.fail;
            request = new JsonObjectRequest(builder.method, target, body,
                    response -> {
                        if (success != null) {
                            success.onResponse(response);
                        }
                    },
                    error -> {
                        if (fail != null) {
                            fail.onErrorResponse(error);
                        }
                    });
            request.setShouldCache(false);
        }

        public void request() {
            queue().add(request);
        }
    }
}
