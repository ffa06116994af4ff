/*
 * Callbacks for a request's outcome, each tagged with api_type: a parsed JSON object, a JSON
 * array, raw text, or a Volley error.
 */
package com.privalin.xtreamcodeslib.NetworkOperation;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJSONParseListener {
    public void SuccessResponse(JSONObject response,int api_type);
    public void ErrorResponse(VolleyError error,int api_type);
    public void SuccessResponseArray(JSONArray response,int api_type);
    public void SuccessResponseRaw(String response,int api_type);

}
