/*
 * Builds the JSON text of one WeChat user for the game's JS, with one string key per argument.
 */
package com.elnovex.lzddz.mi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToString {
    /**
     * The JSON text of a WeChat user, as the game's JS gets it in onWxLogin.
     */
    public static String getWeixinJson(String head, String sex, String nick, String uid, String unionid, String type) throws JSONException {
        // org.json drops a key whose value is null, so a null argument leaves that key out of the
        // text.
        JSONObject json = new JSONObject();
        json.put("head", head);
        json.put("sex", sex);
        json.put("nick", nick);
        json.put("uid", uid);
        json.put("unionid", unionid);
        json.put("type", type);
        return json.toString();
    }
}
