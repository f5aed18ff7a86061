/*
 * Sends JSON requests to the game server off the main thread and delivers results on it. post and
 * get call request, which reads the result type from the callback's class and runs execute on a
 * cached thread pool. execute builds the URL from UrlConstants.host, sends the body as JSON for
 * POST or as query parameters for GET, and returns the response text, which fastjson parses into
 * that type. Every failure is logged, and it is also reported to the error consumer when one is
 * given.
 */
package com.tornetra.animal_elimination.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tornetra.animal_elimination.common.UrlConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppLog;
import unnamed.ErrorConsumer;
import unnamed.HttpCallback;

/**
 * 游戏的 HTTP 请求：JSON 请求体（GET 时转成查询参数），响应按回调的类型参数用 fastjson 解析，回调在主线程
 */
public final class HttpRequester {

    private static final int TIMEOUT_MS = 15000;

    /**
     * Starts a new thread when none is idle, so concurrent requests do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequester() {
    }

    public static <T> void post(String path, Object body, HttpCallback<T> callback, ErrorConsumer<Throwable> error) {
        request("POST", path, body, callback, error);
    }

    public static <T> void get(String path, Object body, HttpCallback<T> callback) {
        // No error consumer is passed, so GET failures are only logged.
        request("GET", path, body, callback, null);
    }

    private static <T> void request(final String method, final String path, final Object body,
                                    final HttpCallback<T> callback, final ErrorConsumer<Throwable> error) {
        // The callback's direct superclass must be parameterized, as with an anonymous subclass of
        // a generic class; otherwise this cast throws on the caller's thread before any request.
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = JSON.parseObject(execute(method, path, body), type);
                    // A null parse result is treated as a failure.
                    if (result == null) {
                        throw new IOException("empty response for " + path);
                    }
                    // onSuccess runs later on the main thread, so an exception it throws is not
                    // caught here.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    AppLog.e(method + " " + path + " failed: " + e);
                    if (error != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                error.accept(e);
                            }
                        });
                    }
                }
            }
        });
    }

    private static String execute(String method, String path, Object body) throws IOException {
        // The leading slash is dropped because host ends with one: host "H/" and path "/a" give
        // "H/a".
        String url = UrlConstants.host() + (path.startsWith("/") ? path.substring(1) : path);
        // body must be null or convert to a JSON object, such as a bean or map; a failed cast
        // reaches the error path.
        JSONObject json = body == null ? new JSONObject() : (JSONObject) JSON.toJSON(body);
        if ("GET".equals(method)) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // Null values are left out, and URLEncoder writes a space as +, so {a: 1, b: "x
                // y"} adds a=1 and b=x+y.
                if (entry.getValue() != null) {
                    query.append(query.length() == 0 ? "?" : "&")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            url += query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Connect and read each get 15 s.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException naming the URL.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
