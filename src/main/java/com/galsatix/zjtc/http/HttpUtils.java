/*
 * Sends asynchronous JSON POST requests through one shared OkHttp client and hands each outcome to
 * the caller's Callback. The three-argument overload forwards to the header-taking one with no
 * headers.
 */
package com.galsatix.zjtc.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @Description 网络请求：以JSON为请求体异步POST，结果交给回调（回调在子线程执行）
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client is reused for every call, so OkHttp pools connections and threads rather
     * than creating them per request.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static void sendHttpRequest(String url, String jsonBody, Callback callback) {
        // Forwards with an empty header map, so the loop below adds nothing.
        sendHttpRequest(new HashMap<String, String>(), url, jsonBody, callback);
    }

    /**
     * headMap must not be null because its entrySet is read directly; pass an empty map when no
     * headers are needed.
     */
    public static void sendHttpRequest(HashMap<String, String> headMap, String url, String jsonBody, Callback callback) {
        // Every request is a POST whose body is jsonBody sent as UTF-8 JSON.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, jsonBody));
        for (Map.Entry<String, String> header : headMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // enqueue returns at once, and the Callback later runs on an OkHttp worker thread, so any
        // UI work inside it must be posted to the main thread.
        mOkHttpClient.newCall(builder.build()).enqueue(callback);
    }
}
