/*
 * Callbacks for a request's outcome, tagged with api_type: a parsed JSON object or a Volley error.
 */
package com.privalin.xtreamcodeslib.NetworkOperation;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IParseListener {
    public void SuccessResponse(JSONObject response,int api_type);
    public void ErrorResponse(VolleyError error,int api_type);

}
