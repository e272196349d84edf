/*
 * Holds one process-wide OkHttpClient, set to 30-second connect and read timeouts and given a
 * cookie store built from the application context, and enqueues GET, POST and download requests on
 * it. getInstance builds the client before publishing the manager, so get and post always find it
 * set up. Cookies accepted from any response are kept and sent with later requests.
 */
package com.ixvono.ujia.api;

import com.ixvono.ujia.api.okdownload.OkDownloadEnqueueListener;
import com.ixvono.ujia.api.okdownload.OkDownloadManager;
import com.ixvono.ujia.api.okdownload.OkDownloadRequest;
import com.ixvono.ujia.context.UjiaApp;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

/**
 * OKHttp操作管理类
 * 
 */
public class OKHttpManager {

    private static volatile OKHttpManager okHttpManager = null;
    private static OkHttpClient httpClient = null;

    /**
     * Lazily creates the shared client and manager under the class lock. A second caller that
     * waited on the lock sees the manager already set and returns it without building another
     * client.
     */
    public static OKHttpManager getInstance() {
        if (okHttpManager == null) {
            synchronized (OKHttpManager.class) {
                if (okHttpManager != null) {
                    return okHttpManager;
                }
                httpClient = new OkHttpClient();
                httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
                httpClient.setReadTimeout(30, TimeUnit.SECONDS);
                httpClient.setCookieHandler(new CookieManager(new PersistentCookieStore(UjiaApp.getInstance()
                        .getApplicationContext()), CookiePolicy.ACCEPT_ALL));
                okHttpManager = new OKHttpManager();

            }
        }
        return okHttpManager;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Enqueues asynchronously and returns at once; the callback runs on an OkHttp worker thread.
     */
    public void get(String url, Callback callback) {

        final Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(callback);

    }

    public void post(String url, RequestBody bodys, Callback callback) {
        final Request request = new Request.Builder().url(url).post(bodys).build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Hands the download to OkDownloadManager and returns the request so the caller keeps a handle
     * to it.
     */
    public OkDownloadRequest download(String url, String filePath, OkDownloadEnqueueListener okDownloadEnqueueListener) {
        OkDownloadRequest request = new OkDownloadRequest.Builder().url(url).filePath(filePath).build();
        OkDownloadManager.getInstance(UjiaApp.getInstance()).enqueue(request, okDownloadEnqueueListener);
        return request;
    }

}
