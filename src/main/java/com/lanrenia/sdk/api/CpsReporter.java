package com.lanrenia.sdk.api;

import java.util.HashMap;
import java.util.Map;

import com.lanrenia.sdk.http.AsyncHttp;
import com.lanrenia.sdk.http.AsyncHttp.ResponseCallback;
import com.lanrenia.sdk.http.UrlEncoder;
import com.lanrenia.sdk.model.JsonResponse;
import com.lanrenia.sdk.util2.Logger;
import com.lanrenia.sdk.util2.SignUtil;

/**
 * Singleton that sends signed CPS event reports asynchronously and only logs the result.
 */
public class CpsReporter {

	private static CpsReporter instance;
	
	public static CpsReporter getInstance() {
		if (instance == null) {
			synchronized (CpsReporter.class) {
				if (instance == null) {
					instance = new CpsReporter();
				}
			}
		}
		return instance;
	}
	
	private CpsReporter() {}
	
	/**
	 * All callbacks log through this logger; no outcome is returned to the caller.
	 */
	private final Logger logger = Logger.getInstance();
	
    /**
     * Terminal data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param imei IMEI of the device.
	 * @param mac Hardware address of the device.
	 * @param androidId AndroidId of the device.
     */
	public final void reportDevice(String gameId, String gameKey, String uuid, //Device
			String channelId, //Channel
			String imei, String mac, String androidId //Device identifiers
			) {
		// Every report method follows the same pattern: fill the parameters, add time, sign the
		// map with gameKey, then send it. Any field added after the sign call is not covered by
		// the signature.
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("device", uuid);
		map.put("channel", channelId);
		map.put("os", "android");
		map.put("imei", imei);
		map.put("mac", mac);
		map.put("androidid", androidId);
		// A millisecond timestamp, for example 1700000000000, is included before signing so that
		// it is covered by the signature.
		map.put("time", System.currentTimeMillis() + "");
		// The sign entry is added last because SignUtil.sign must see the full map without it.
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.installPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				// Only code 200 counts as success. Any other code, including the 0 left by a
				// failed parse, is logged as an error.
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
	
    /**
     * Register data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
	 * @param type Register mode.
	 * @param area Geographical location.
     */
	public final void reportRegister(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String uid, String username, String type, String area //Register info
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		map.put("reg_type", type);
		map.put("area", area);
		map.put("device", uuid);
		map.put("channel", channelId);
		map.put("os", "android");
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.registerPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("register collection success");
				} else if (model.getCode() == -103) {
					logger.debug(model.getMessage());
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
	
    /**
     * Tourist login data collection (login type 2).
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
     */
	public final void reportTouristCount(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String uid, String username //Login info
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		// The login type is fixed at "2" for this tourist report.
		map.put("login_type", "2");
		map.put("device", uuid);
		map.put("channel", channelId);
		map.put("os", "android");
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.loginTrialPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("touristCount collection success");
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
	
    /**
     * Activity data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
	 * @param type Active type.
     */
	public final void reportActive(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String uid, String username, String type //Login
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		map.put("active_type", type);
		// This endpoint uses the key "device_id", not "device".
		map.put("device_id", uuid);
		map.put("channel", channelId);
		map.put("os", "android");
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.activePath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("active collection success");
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
	
	/**
     * Login data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
	 * @param type Login mode.
     */
	public final void reportLogin(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String uid, String username, String type //Login
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		map.put("login_type", type);
		map.put("device", uuid);
		map.put("channel", channelId);
		map.put("os", "android");
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.loginPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("login collection success");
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
	
	/**
     * Logout data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
     */
	public final void reportLogout(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String uid, String username //Logout
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		map.put("device", uuid);
		map.put("channel", channelId);
		// Unlike the other reports, logout and payment send no "os" field.
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.logoutPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("logout collection success");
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
	
	/**
     * Payment data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
	 * @param orderid Order ID.
	 * @param money Order amount.
     */
	public final void reportPayment(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			String uid, String username, 
			String orderid, String money //Payment
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		map.put("orderid", orderid);
		map.put("paymoney", money);
		map.put("channel", channelId);
		map.put("device", uuid);
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.payLogPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("payment collection success");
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

	/**
     * Role data collection. The role name is URL-encoded after the signature is computed.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uid Member ID in the game.
	 * @param username Username of the member in the game. 
	 * @param sid Server ID
	 * @param role Role name.
	 * @param level Role level.
     */
	public final void reportRoleInfo(String gameId, String gameKey, //Game
			String uid, String username, //Game user
			String sid, // Game server
			String role, String level //Role info
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		map.put("uid", uid);
		map.put("username", username);
		map.put("sid", sid);
		map.put("level", level);
		map.put("time", System.currentTimeMillis() + "");
		// Role is left out of the signature: it is added after signing, and in URL-encoded form.
		map.put("sign", SignUtil.sign(map, gameKey));
		map.put("role", UrlEncoder.encode(role));
		AsyncHttp.requestAsync(CpsEndpoints.roleInfoPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("roleinfo collection success");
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
	
	/**
     * Version number data collection.
	 * @param gameId gameId.
	 * @param gameKey gameKey.
	 * @param uuid Terminal UUID.
	 * @param channelId Channel number.
	 * @param vercode Version number.
	 * @param vername Version name.
     */
	public final void reportVersion(String gameId, String gameKey,  String uuid, //Terminal 
			String channelId, //Channel
			int vercode, String vername //Version
			) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("gid", gameId);
		// This endpoint uses the key "device_uuid".
		map.put("device_uuid", uuid);
		map.put("channel", channelId);
		map.put("sdk_vercode",vercode + "");
		map.put("sdk_vername",vername);
		// These fixed CPS SDK version values are sent with every report and must be updated by
		// hand when that version changes.
		map.put("cpssdk_vercode","161");
		map.put("cpssdk_vername","1.6.1");
		map.put("os", "android");
		map.put("time", System.currentTimeMillis() + "");
		map.put("sign", SignUtil.sign(map, gameKey));
		AsyncHttp.requestAsync(CpsEndpoints.sdkIndexPath, map, new ResponseCallback() {
			@Override
			public final void onSuccess(String result) {
				JsonResponse model = JsonResponse.fromJson(result);
				if (model.getCode() == 200) {
					logger.debug("versionCount collection success");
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
