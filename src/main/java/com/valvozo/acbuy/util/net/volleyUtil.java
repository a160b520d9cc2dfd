/*
 * Sends string requests through one process-wide instance. init stores the URL and callback on the
 * shared instance and creates the Volley queue once. volley_str_update then sends a GET to that
 * URL and reports the body or the error to the callback. init must run before volley_str_update,
 * which needs the queue.
 */
package com.valvozo.acbuy.util.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Volley 字符串请求: init(...) 设好参数, volley_str_update() 发出, 结果在主线程回调 IResponse
 */
public class volleyUtil {
    private static volleyUtil s_obj_instance;
    private RequestQueue m_obj_queue;
    private String m_str_url;
    private IResponse m_obj_response;

    public static synchronized volleyUtil getInstance() {
        if (s_obj_instance == null) {
            s_obj_instance = new volleyUtil();
        }
        return s_obj_instance;
    }

    public volleyUtil init(Context ctx, String url, EMethod method, Map<String, String> params, IResponse response) {
        if (m_obj_queue == null) {
            // Built once from the application context and reused by later init calls.
            m_obj_queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        m_str_url = url;
        m_obj_response = response;
        return this;
    }

    public void volley_str_update() {
        // Captured now, so an init for another request before this one completes does not redirect
        // its result.
        final IResponse response = m_obj_response;
        StringRequest request = new StringRequest(Request.Method.GET, m_str_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                response.success(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is passed on in its string form.
                response.error(String.valueOf(error));
            }
        });
        m_obj_queue.add(request);
    }

    public enum EMethod {
        EMethod_Get
    }

    public interface IResponse {
        void success(String result);

        void error(String error);
    }
}
