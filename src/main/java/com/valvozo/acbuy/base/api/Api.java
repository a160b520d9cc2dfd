/*
 * Builds and caches one Retrofit service per host type, and all of them share one OkHttp client.
 * Every request through that client carries the stored token header when one exists. A response
 * that sets cookies replaces the shared cookie text with their name=value pairs. getDefault is
 * synchronized, so concurrent first calls for a host type build a single service.
 */
package com.valvozo.acbuy.base.api;

import android.text.TextUtils;

import com.valvozo.common.baseapp.BaseApplication;
import com.valvozo.common.util.Constant;
import com.valvozo.common.util.SharePreferenceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    /*最近一次服务器返回的cookie（name=value; name=value）*/
    public static StringBuffer cookieBuffer = new StringBuffer();

    /**
     * Keyed by host type; entries are added once and never removed.
     */
    private static Map<Integer, ApiService> m_obj_services = new HashMap<>();
    private static OkHttpClient m_obj_client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read from preferences on every request, so a newly saved or
                    // cleared token applies to the next call without rebuilding the client.
                    SharePreferenceUtil pref = SharePreferenceUtil.getInstance(BaseApplication.getAppContext());
                    String token = pref.get(Constant.token);
                    if (!TextUtils.isEmpty(token)) {
                        builder.header(Constant.token, token);
                    }
                    Response response = chain.proceed(builder.build());
                    List<String> cookies = response.headers("Set-Cookie");
                    // A response without Set-Cookie leaves the previous cookie text as it was.
                    if (!cookies.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String c : cookies) {
                            if (sb.length() > 0) {
                                sb.append("; ");
                            }
                            // Keeps only the name=value part, e.g. "sid=abc; Path=/; HttpOnly"
                            // becomes "sid=abc".
                            sb.append(c.split(";")[0].trim());
                        }
                        // Clearing and appending under one lock means a reader that also locks
                        // cookieBuffer never sees a half-written value.
                        synchronized (cookieBuffer) {
                            cookieBuffer.setLength(0);
                            cookieBuffer.append(sb);
                        }
                    }
                    return response;
                }
            })
            .build();

    public static synchronized ApiService getDefault(int hostType) {
        ApiService service = m_obj_services.get(hostType);
        if (service == null) {
            // Any hostType other than 2 or 3 resolves to the main host, yet each such number still
            // gets its own cached service for that same URL.
            service = new Retrofit.Builder()
                    .baseUrl(ApiConstants.getHost(hostType))
                    .client(m_obj_client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            m_obj_services.put(hostType, service);
        }
        return service;
    }

    /*消息接口不使用缓存*/
    public static String getCacheControl() {
        return "no-cache";
    }
}
