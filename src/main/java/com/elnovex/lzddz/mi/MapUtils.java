/*
 * Builds the form parameter maps for the three WeChat login requests: the code exchange, the token
 * refresh and the user info. Each call returns a new map.
 */
package com.elnovex.lzddz.mi;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

/**
 * Param maps of the WeChat login requests.
 */
public class MapUtils {
    /**
     * The WeChat app's secret, from WeChat's open platform: set it before a real login.
     */
    public static final String WX_APP_SECRET = "your_wechat_app_secret";

    public static HashMap<String, String> getWXAccessToken(String code) {
        HashMap<String, String> params = new HashMap<>();
        // wxappid is read at call time, so it is null until AppActivity.onCreate has read it from
        // the config.
        params.put("appid", AppActivity.wxappid);
        params.put("secret", WX_APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        return params;
    }

    /**
     * Unlike the code exchange, this map carries no secret, only the app id and the refresh token.
     */
    public static HashMap<String, String> getWXRefreshToken(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppActivity.wxappid);
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", token);
        return params;
    }

    /**
     * Needs the access token and openid from an earlier token reply, and no app id.
     */
    public static HashMap<String, String> getWXUserinfo(String accessToken, String openid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openid);
        return params;
    }
}
