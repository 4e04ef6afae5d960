/*
 * Receives WeChat SDK callbacks and turns an approved login into the player's profile for the
 * game. onCreate and onNewIntent hand each intent to the shared AppActivity.wxapi, which calls
 * back onReq or onResp. Only an approved SendAuth reply starts getAccessToken. Each step's success
 * callback parses its reply and starts the next request, so the three requests run in a fixed
 * order and each waits for the previous reply. The profile fields are filled in the last step and
 * then formatted for the login message.
 */
package com.elnovex.lzddz.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnovex.lzddz.mi.JsonToString;
import com.elnovex.lzddz.mi.MapUtils;
import com.elnovex.lzddz.mi.OkHttpManager;

import java.net.URLEncoder;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Target of the WeChat SDK callback. A successful login runs three chained HTTP calls
 * (access_token, refresh_token, userinfo) and ends by posting AppActivity.LOGIN to
 * AppActivity.handler. A failed call or an error reply is logged and ends the chain.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * These profile values are set only in getUserinfo's success callback and are read later in
     * that same callback. TSEX holds the sex code as text until it is mapped to a label.
     */
    private String TUID;
    private String unionid;
    private String TNICK;
    private String THEAD;
    private String TSEX;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each time the activity is created, a new API object replaces the one in the static
        // AppActivity.wxapi. onNewIntent reuses that shared object.
        AppActivity.wxapi = WXAPIFactory.createWXAPI(this, AppActivity.wxappid, false);
        AppActivity.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat intent before that intent is
        // dispatched.
        setIntent(intent);
        AppActivity.wxapi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that start from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth reply with ERR_OK goes on. A cancel, a denial or any other reply type falls
        // through to finish with no login.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The type check above ensures this reply is a SendAuth.Resp, whose code is what
                // gets exchanged for tokens.
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                getAccessToken(authResp.code);
            }
        }
        finish();
    }

    /**
     * Posts the auth code with parameters built by MapUtils. The type parameter only types the
     * callback; every success body is cast to String.
     */
    public <T> void getAccessToken(String code) {
        OkHttpManager.getInstance(this).requestPostTaiji("https://api.weixin.qq.com/sns/oauth2/access_token", MapUtils.getWXAccessToken(code), new OkHttpManager.ReqCallBack<T>() {
            @Override
            public void onReqSuccess(T result) {
                try {
                    // A body that is not JSON throws JSONException, which is only printed. The
                    // chain then stops without reaching onReqFailed.
                    JSONObject jsonObject = new JSONObject((String) result);
                    // WeChat answers an error, such as an expired or reused code, with HTTP 200
                    // and an errcode in place of the tokens.
                    if (jsonObject.optInt("errcode") != 0) {
                        onReqFailed((String) result);
                        return;
                    }
                    // optString returns an empty string when refresh_token is absent, and that
                    // empty value is still passed to the refresh step.
                    refreshAccessToken(jsonObject.optString("refresh_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("wxlogin_getAccessToken", errorMsg);
            }
        });
    }


    public <T> void refreshAccessToken(String token) {
        OkHttpManager.getInstance(null).requestPostTaiji("https://api.weixin.qq.com/sns/oauth2/refresh_token", MapUtils.getWXRefreshToken(token), new OkHttpManager.ReqCallBack<T>() {
            @Override
            public void onReqSuccess(T result) {
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    // As in the first step, a reply with no errcode key reads as 0 and counts as
                    // success.
                    if (jsonObject.optInt("errcode") != 0) {
                        onReqFailed((String) result);
                        return;
                    }
                    // The access_token and openid sent to userinfo come from this refresh reply,
                    // not from the first step.
                    getUserinfo(jsonObject.optString("access_token"), jsonObject.optString("openid"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("refreshAccessToken", errorMsg);
            }
        });
    }

    public <T> void getUserinfo(String accessToken, String openid) {
        OkHttpManager.getInstance(null).requestPostTaiji("https://api.weixin.qq.com/sns/userinfo", MapUtils.getWXUserinfo(accessToken, openid), new OkHttpManager.ReqCallBack<T>() {
            @Override
            public void onReqSuccess(T result) {
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    if (jsonObject.optInt("errcode") != 0) {
                        onReqFailed((String) result);
                        return;
                    }
                    Log.e("getUserinfo_result", (String) result);
                    // Missing string keys come back as empty strings.
                    TUID = jsonObject.optString("openid");
                    TNICK = jsonObject.optString("nickname");
                    THEAD = jsonObject.optString("headimgurl");
                    unionid = jsonObject.optString("unionid");
                    // optInt returns 0 when sex is absent, so TSEX is at least "0" and never null.
                    TSEX = String.valueOf(jsonObject.optInt("sex"));
                    Log.e("头像", THEAD);
                    Log.e("登录成功", THEAD + "-" + TSEX + "-" + TNICK + "-" + TUID + "-" + unionid);
                    if (TSEX == null && TextUtils.isEmpty(TSEX)) {
                        TSEX = "女";
                    }
                    // Code "2" maps to the female label and "1" to the male label. Any other code,
                    // such as "0", stays as its digit text.
                    if (TSEX.equals("2")) {
                        TSEX = "女";
                    }
                    if (TSEX.equals("1")) {
                        TSEX = "男";
                    }
                    // The nickname is URL-encoded before it goes into the JSON, so spaces and
                    // non-ASCII characters travel as escapes.
                    TNICK = stringtoUnicode(TNICK);
                    Message message = new Message();
                    message.what = AppActivity.LOGIN;
                    // The message is built from the mapped values, so the handler gets the sex
                    // label and the encoded nickname rather than the raw reply.
                    message.obj = JsonToString.getWeixinJson(THEAD, TSEX, TNICK, TUID, unionid, "1");
                    AppActivity.handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("getUserinfo", errorMsg);
            }
        });
    }

    /**
     * URL-encodes s as UTF-8 form data: a space becomes "+" and "é" becomes "%C3%A9". If encoding
     * throws, s is returned unchanged.
     */
    public static String stringtoUnicode(String s) {
        try {
            s = URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {

        }
        return s;
    }
}
