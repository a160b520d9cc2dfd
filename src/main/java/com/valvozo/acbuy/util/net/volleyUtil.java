package com.valvozo.acbuy.util.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley 字符串请求: init(...) 设好参数, volley_str_update() 发出, 结果在主线程回调 IResponse
 */
public class volleyUtil {
    private static volleyUtil s_obj_instance;
    private RequestQueue m_obj_queue;
    private String m_str_url;
    private EMethod m_obj_method;
    private Map<String, String> m_obj_params;
    private IResponse m_obj_response;

    public static synchronized volleyUtil getInstance() {
        if (s_obj_instance == null) {
            s_obj_instance = new volleyUtil();
        }
        return s_obj_instance;
    }

    public volleyUtil init(Context ctx, String url, EMethod method, Map<String, String> params, IResponse response) {
        if (m_obj_queue == null) {
            m_obj_queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        m_str_url = url;
        m_obj_method = method;
        m_obj_params = params;
        m_obj_response = response;
        return this;
    }

    public void volley_str_update() {
        final IResponse response = m_obj_response;
        final Map<String, String> params = m_obj_params;
        int method = m_obj_method == EMethod.EMethod_Get ? Request.Method.GET : Request.Method.POST;
        StringRequest request = new StringRequest(method, m_str_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                response.success(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                response.error(String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                try {
                    return Response.success(new String(networkResponse.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
            }
        };
        m_obj_queue.add(request);
    }

    public enum EMethod {
        EMethod_Get, EMethod_Post
    }

    public interface IResponse {
        void success(String result);

        void error(String error);
    }
}
