/*
 * Parses a JSON reply by reading its code and msg keys; on a parse error it prints the trace and
 * keeps whatever was already set.
 */
package com.lanrenia.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseResponse {

	public static JsonResponse fromJson(String json) {
		JsonResponse model = new JsonResponse();
		try {
			JSONObject jsonObject = new JSONObject(json);
			model.setCode(jsonObject.getInt("code"));
			model.setMessage(jsonObject.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}
	
}
