/*
 * Sends a signed device-install report to the H5 install endpoint and logs the result. A lazily
 * created singleton fills a parameter map, adds a millisecond timestamp, signs the map with the
 * game key and posts it asynchronously. The callback parses the JSON reply and treats code 200 as
 * success.
 */
package com.lanrenia.sdk.api;

import java.util.HashMap;
import java.util.Map;

import com.lanrenia.sdk.http.AsyncHttp;
import com.lanrenia.sdk.http.AsyncHttp.ResponseCallback;
import com.lanrenia.sdk.model.JsonResponse;
import com.lanrenia.sdk.util2.Logger;
import com.lanrenia.sdk.util2.SignUtil;

public class H5Reporter {

	private static H5Reporter instance;
	
	public static H5Reporter getInstance() {
		if (instance == null) {
			synchronized (H5Reporter.class) {
				if (instance == null) {
					instance = new H5Reporter();
				}
			}
		}
		return instance;
	}
	
	private H5Reporter() {}
	
	private final Logger logger = Logger.getInstance();
	
	public final void reportDevice(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String imei, String mac, String androidId //Device identifiers
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("device", uuid);
		map.put("channel", channelId);
		map.put("os", "android");
		map.put("imei", imei);
		map.put("mac", mac);
		map.put("androidid", androidId);
		map.put("time", System.currentTimeMillis() + "");
		// The signature covers only the entries put before this line, so any field added after it
		// would be sent unsigned.
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(H5Endpoints.installPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				// A reply that is not valid JSON leaves the code at 0 from fromJson, so it is
				// logged as an error.
				if (model.getCode() == 200) {
					logger.debug("device collection success");
				} else {
					logger.error(model.getMessage());
				}
			}
			@Override
			public final void onFailure(String result) {
				logger.error(result);
			}
		});
	}

}
