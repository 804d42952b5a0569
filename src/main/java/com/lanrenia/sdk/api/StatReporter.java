/*
 * Sends analytics events to the paths held in MtjEndpoints: device install, registration, login,
 * device login count, logout, payment, role info, guest login, SDK version and phone login. Every
 * method builds a new map, adds the time in milliseconds, signs the entries with SignUtil and the
 * app key, then hands the map to AsyncHttp.requestAsync and returns at once. The reply is parsed
 * as JsonResponse and only logged, so success or failure never reaches the caller. The player's
 * name goes under the "username" key, and the version report uses snake_case keys such as
 * device_uuid and sdk_vercode.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.http.AsyncHttp;
import com.lanrenia.sdk.http.UrlEncoder;
import com.lanrenia.sdk.model.JsonResponse;
import com.lanrenia.sdk.util2.Logger;
import com.lanrenia.sdk.util2.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计上报
 */
public class StatReporter {
    /**
     * Created lazily by getInstance and null until its first call.
     */
    private static StatReporter instance;

    private final Logger logger = Logger.getInstance();

    private StatReporter() {
    }

    /**
     * Creates the instance on first call; the second null check, made while holding the class
     * lock, stops a thread that was waiting on the lock from building another one.
     */
    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报设备信息
     * @param appId 对应服务器的gid
     */
    public final void reportDevice(String appId, String appKey, String uuid, String channelId, String imei, String mac, String androidId) {
        // The signed set is gid, device, channel, os, imei, mac, androidid and time; appId is sent
        // as gid and uuid as device.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);

        // time precedes sign so the timestamp is covered, and two otherwise identical reports
        // still differ in their time value.
        params.put("time", "" + System.currentTimeMillis());
        // sign is computed from the entries present at this moment and then inserted, so it does
        // not cover itself; a key added after this line would travel outside the signature.
        params.put("sign", SignUtil.sign(params, appKey));

        // Fire-and-forget: the method returns before the reply arrives, and the callback only
        // logs.
        AsyncHttp.requestAsync(MtjEndpoints.installPath, params, new AsyncHttp.ResponseCallback() {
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
                // Transport-level failures are logged like error codes, with no retry in this
                // class.
                logger.error(response);
            }
        });
    }

    /**
     * 上报注册信息
     */
    public final void reportRegister(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Same flow as reportLogin, with the same signed keys (gid, uid, username, device,
        // channel, os, time), but posted to registerPath.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.registerPath, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("register collection success");
                } else if (data.getCode() == -103) {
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

    /**
     * 上报登录信息
     */
    public final void reportLogin(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Sends uid and username along with device, channel and os; the signed set is identical to
        // the one used by register, device login count, guest login and phone login, which differ
        // only by endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.loginPath, params, new AsyncHttp.ResponseCallback() {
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
     * 上报设备登录数信息
     */
    public final void reportDeviceLoginCount(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Sends exactly the same keys as reportLogin; only the endpoint, tryPlayPath, differs, so
        // the server can tell the two events apart by path alone.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.tryPlayPath, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                // Unlike register, no extra code gets a debug branch here; any reply other than
                // 200 is logged as an error.
                if (data.getCode() == 200) {
                    logger.debug("deviceLoginCount collection success");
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
        // No os entry is added, so the signed set is gid, uid, username, device, channel and time.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", uuid);
        params.put("channel", channelId);

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.logoutPath, params, new AsyncHttp.ResponseCallback() {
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
        // orderid and money are sent exactly as passed; nothing here parses or formats the amount,
        // so "6.00" and "6" would be signed and sent as different values. No os key is added.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("orderid", orderid);
        params.put("paymoney", money);
        params.put("channel", channelId);
        params.put("device", uuid);

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.payLogPath, params, new AsyncHttp.ResponseCallback() {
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
        // Sends no device, channel or os; sid and level go into the signed set unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("sid", sid);
        params.put("level", level);

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        // role is added after sign was computed, so it stays outside the signed set, and it is
        // URL-encoded first; moving this above the sign line would change the sign value sent.
        params.put("role", UrlEncoder.encode(role));
        AsyncHttp.requestAsync(MtjEndpoints.roleInfoV1Path, params, new AsyncHttp.ResponseCallback() {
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
     * 游客登录上报
     */
    public final void reportTouristCount(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Same keys as reportLogin but posted to loginTrialPath, so only the path marks the report
        // as a guest login.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.loginTrialPath, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("touristCount collection success");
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
        // Uses device_uuid, sdk_vercode and sdk_vername rather than the device, versionCode and
        // versionName keys that CuidStatReporter sends to its own version endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("device_uuid", uuid);
        params.put("channel", channelId);
        // vercode is turned into text, so 42 becomes "42".
        params.put("sdk_vercode", "" + vercode);
        params.put("sdk_vername", vername);
        // The cpssdk values are always 161 and 1.6.1, whatever the caller passes.
        params.put("cpssdk_vercode", "161");
        params.put("cpssdk_vername", "1.6.1");
        params.put("os", "android");

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.sdkIndexPath, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                // There is no branch for 201 here, so that code is logged at error level in this
                // class, unlike in CuidStatReporter.
                if (data.getCode() == 200) {
                    logger.debug("versionCount collection success");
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
     * 手机号登录上报
     */
    public final void reportLoginByPhone(String appId, String appKey, String uuid, String channelId, String uid, String username) {
        // Same keys as reportLogin but posted to phoneLoginPath, so the path alone marks the login
        // as made by phone number.
        Map<String, String> params = new HashMap<>();
        params.put("gid", appId);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", uuid);
        params.put("channel", channelId);
        params.put("os", "android");

        params.put("time", "" + System.currentTimeMillis());
        params.put("sign", SignUtil.sign(params, appKey));

        AsyncHttp.requestAsync(MtjEndpoints.phoneLoginPath, params, new AsyncHttp.ResponseCallback() {
            @Override
            public final void onSuccess(String response) {
                JsonResponse data = JsonResponse.fromJson(response);
                if (data.getCode() == 200) {
                    logger.debug("loginByPhone collection success");
                } else {
                    logger.error(data.getMessage());
                }
            }

            @Override
            public final void onFailure(String response) {
                // As in every other method, a failed request is only logged and the caller is not
                // told.
                logger.error(response);
            }
        });
    }
}
