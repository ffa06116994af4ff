/*
 * Wraps a Volley string request so that the listener gets one callback per call: one of three
 * success forms chosen by the body's first character, or ErrorResponse with the Volley error.
 * Every callback is tagged with the caller's api_type. The request goes onto the shared MyVolley
 * queue, so MyVolley.init must have run first.
 */
package com.privalin.xtreamcodeslib.NetworkOperation;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the Bundle as form fields and hands the answer to the listener by its form: a body
 * starting with "[" as an array, with "{" as an object, anything else as raw text.
 */
public class JSONRequestResponse {
    Context context;

    public JSONRequestResponse(Context context) {
        this.context = context;
    }

    public void getResponse(int method, String url, final int api_type, final IJSONParseListener listener, final Bundle params, boolean shouldCache) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Trimming only decides the form; the raw callback still gets the untrimmed
                // response.
                String body = response.trim();
                try {
                    if (body.startsWith("[")) {
                        listener.SuccessResponseArray(new JSONArray(body), api_type);
                    } else if (body.startsWith("{")) {
                        listener.SuccessResponse(new JSONObject(body), api_type);
                    } else {
                        listener.SuccessResponseRaw(response, api_type);
                    }
                } catch (JSONException e) {
                    // A body that only starts like JSON, such as "[abc", fails to parse and lands
                    // here, so malformed JSON reaches the caller as raw text rather than as an
                    // error.
                    listener.SuccessResponseRaw(response, api_type);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.ErrorResponse(error, api_type);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads these fields only for requests that carry a body, such as POST; a
                // null Bundle sends an empty form.
                Map<String, String> map = new HashMap<>();
                if (params != null) {
                    for (String key : params.keySet()) {
                        map.put(key, params.getString(key));
                    }
                }
                return map;
            }
        };
        request.setShouldCache(shouldCache);
        MyVolley.getRequestQueue().add(request);
    }
}
