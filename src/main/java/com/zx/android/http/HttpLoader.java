/*
 * Builds one shared Retrofit client for the app's HTTP API and hands out its generated HttpService
 * through getInstance() and getService(). The private constructor first builds the OkHttp client,
 * then wires it into Retrofit with a lenient Gson converter and the RxJava2 call adapter. The
 * client has two interceptors. CacheInterceptor is an application interceptor that switches to the
 * on-disk cache when Util reports no network and rewrites the response's Cache-Control header.
 * HeaderInterceptor is a network interceptor that adds gzip and, when Variable.USER_TOKEN is set,
 * an Authorization header to every outgoing request.
 */
package com.zx.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zx.android.common.Variable;
import com.zx.android.log.RLog;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpLoader {
    /**
     * Volatile so that a thread reading instance outside the lock sees a fully constructed loader.
     */
    private static volatile HttpLoader instance;
    private HttpService service;
    private OkHttpClient client;
    private HttpUrl baseUrl = null;
    private Retrofit retrofit;

    private HttpLoader() {
        // Must run before the Retrofit builder below, which passes client on and needs it already
        // built.
        initOkHttp();

        // Lenient parsing lets the converter accept loosely formed JSON that strict Gson would
        // reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        baseUrl = HttpUrl.parse("http://h5.study.example:9999/");
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))//返回Gson类对象
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Created once per loader; callers reuse this proxy through getService().
        service = retrofit.create(HttpService.class);
    }

    public void initOkHttp() {

        // Builds the client only once per loader, so a later call keeps the existing client.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            //设置缓存
            builder.addNetworkInterceptor(new HeaderInterceptor());
            File cacheFile = new File(Variable.CACHE_PATH);
            // Disk cache limit of 1024 * 1024 * 20 = 20,971,520 bytes (20 MiB).
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 20); //20M
            builder.cache(cache);
            // Added as an application interceptor, so it runs before the cache layer and can force
            // cache-only reads.
            builder.interceptors().add(new CacheInterceptor());
            // 设置超时
            builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
            builder.readTimeout(30000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
    }

    public static synchronized HttpLoader getInstance() {
        if (instance == null) {
            synchronized (HttpLoader.class) {
                if (instance == null) {
                    instance = new HttpLoader();
                }
            }
        }
        return instance;
    }

    public HttpService getService() {
        return service;
    }

    /**
     * Drops the singleton; the next getInstance() builds a new loader with a new client and
     * Retrofit.
     */
    public static void release() {
        instance = null;
    }

    // 离线缓存设置
    private class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline: FORCE_CACHE makes OkHttp answer from the disk cache instead of the network.
            if (!Util.isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                RLog.i("network unavailable");
            }

            Response response = chain.proceed(request);
            if (Util.isNetworkAvailable()) {
                int maxAge = 0;
                // 有网络时, 不缓存, 最大保存时长为0
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                RLog.i("network error");
                // 无网络时，设置超时为1周
                int maxStale = 60 * 60 * 24 * 7;
                RLog.i("has maxStale=" + maxStale);
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
                RLog.i("response build maxStale=" + maxStale);
            }
            return response;
        }
    }

    // 数据请求头设置
    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request compressedRequest;
            Request originalRequest = chain.request();
            // The Authorization header is added only when a user token is present; gzip is
            // requested either way.
            if (!StringUtils.isEmpty(Variable.USER_TOKEN)) {
                compressedRequest = originalRequest.newBuilder()
                        .header("Authorization", Variable.USER_TOKEN)
                        .header("Accept-Encoding", "gzip")  // 开启 gzip 压缩，服务器端动态压缩
                        .build();
            } else {
                compressedRequest = originalRequest.newBuilder()
                        .header("Accept-Encoding", "gzip")  // 开启 gzip 压缩，服务器端动态压缩
                        .build();
            }
            return chain.proceed(compressedRequest);
        }
    }
}
