/*
 * Sends analytics events to the endpoints in ApiUrls: device install, login, logout, payment, role
 * info and SDK version, with the player's name carried under the "cuid" key. Each report method
 * builds a fresh parameter map, stamps it with the current time in milliseconds, adds a "sign"
 * computed by SignUtil from those entries and the app key, then passes the map to
 * AsyncHttp.requestAsync and returns without waiting. Replies are parsed as JsonResponse and only
 * logged, so callers never learn the outcome and these methods do not retry. One shared instance
 * comes from getInstance, and the methods keep no state between calls apart from the logger.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.model.JsonResponse;
import com.lanrenia.sdk.util2.Logger;
import com.lanrenia.sdk.util2.SignUtil;
import com.lanrenia.sdk.http.AsyncHttp;
import com.lanrenia.sdk.http.UrlEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计上报（以cuid上报用户名）
 */
public class CuidStatReporter {
    /**
     * Created lazily by getInstance and null until its first call.
     */
    private static CuidStatReporter instance;

    private final Logger logger = Logger.getInstance();

    private CuidStatReporter() {
    }

    /**
     * Creates the instance on first call; the second null check, made while holding the class
     * lock, stops a thread that was waiting on the lock from building another one.
     */
    public static CuidStatReporter getInstance() {
        if (instance == null) {
            synchronized (CuidStatReporter.class) {
                if (instance == null) {
                    instance = new CuidStatReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报设备信息
     */
    public final void reportDevice(String appId, String appKey, String uuid, String channelId, String imei, String mac, String androidId) {
        // The signed set here is gid, device, channel, os, imei, mac, androidid and time; appId is
        // sent as gid and uuid as device.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);

        // time goes in before sign, so the timestamp is part of what is signed, and each call
        // carries a new value.
        params.put("time",""+ System.currentTimeMillis());
        // sign is computed from every entry put so far and only then inserted, so it does not
        // cover itself, and any key added after this line would travel outside the signature.
        params.put("sign", SignUtil.sign(params, appKey));

        // Fire-and-forget: the method returns before the server answers, and the callback below
        // only writes to the log.
        AsyncHttp.requestAsync(ApiUrls.installUrl, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                // Only code 200 counts as success; any other code in a parsed reply is logged at
                // error level with the server's message.
                if (data.getCode() == 200) {
                    logger.debug("device collection success");
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                // Transport-level failures are logged the same way as error codes, with no retry
                // here.
                logger.error(response);
            }
        });
    }

    /**
     * 上报登录信息
     */
    public final void reportLogin(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Same flow as reportDevice, but posts to the login URL and sends uid plus the username
        // under cuid instead of the imei, mac and androidid identifiers.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("cuid", username);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("time",""+ System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(ApiUrls.loginUrl, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("login collection success");
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                logger.error(response);
            }
        });
    }

    /**
     * 上报登出信息
     */
    public final void reportLogout(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Unlike login, no os entry is added, so the signed set is gid, uid, cuid, device, channel
        // and time.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("cuid", username);
        params.put("device", uuid);
        params.put("channel", channelId);

        params.put("time",""+ System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(ApiUrls.logoutUrl, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("logout collection success");
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                logger.error(response);
            }
        });
    }

    /**
     * 上报支付信息
     */
    public final void reportPay(String appId, String appKey, String uuid, String channelId, String uid, String username, String orderid, String money) {
        // orderid and money are sent exactly as the caller passes them; nothing here parses or
        // formats the amount, so "6.00" and "6" would be signed and sent as different values. No
        // os key is added.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("cuid", username);
        params.put("orderid", orderid);
        params.put("paymoney", money);
        params.put("channel", channelId);
        params.put("device", uuid);

        params.put("time",""+ System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(ApiUrls.payUrl, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("pay collection success");
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                logger.error(response);
            }
        });
    }

    /**
     * 上报角色信息
     */
    public final void reportRoleInfo(String appId, String appKey, String uid, String username, String sid, String role, String level) {
        // Sends no device, channel or os; the level and sid strings go into the signed set
        // unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("cuid", username);
        params.put("sid", sid);
        params.put("level", level);

        params.put("time", ""+System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        // role is added after sign was computed, so it stays outside the signed set, and it is
        // URL-encoded first; moving this line above the sign line would change the sign value sent
        // with the report.
        params.put("role", UrlEncoder.encode(role));
        AsyncHttp.requestAsync(ApiUrls.roleInfoUrl, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("roleinfo collection success");
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                logger.error(response);
            }
        });
    }

    /**
     * sdk版本上报
     */
    public final void reportVersion(String appId, String appKey, String uuid, String channelId, int vercode, String vername) {
        // vercode is turned into text, so 42 becomes "42"; cpsCode and cpsName are always 161 and
        // 1.6.1, whatever the caller passes.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("versionCode", "" + vercode);
        params.put("versionName", vername);
        params.put("cpsCode", "161");
        params.put("cpsName", "1.6.1");
        params.put("os", "android");

        params.put("time",""+ System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(ApiUrls.indexUrl, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("versionCount collection success");
                } else if (data.getCode() == 201) {
                    logger.debug(data.getMessage());
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                logger.error(response);
            }
        });
    }
}
