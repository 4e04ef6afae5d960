/*
 * Tests WeChat login end to end under Robolectric. It covers the request to the WeChat app, the
 * answer delivered back to WXEntryActivity, the three chained POSTs and the JSON the JS finally
 * receives. setUp builds a trust store, a mock server and the proxy properties, and tearDown
 * undoes them. Each test enqueues its HTTP answers before delivering the WeChat answer.
 */
package com.elnovex.lzddz.mi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.elnovex.lzddz.mi.MapUtils;
import com.elnovex.lzddz.mi.OkHttpManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Js;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * WeChat login from wxLogin() to onWxLogin in the JS. WeChat's API host api.weixin.qq.com is a local
 * MockWebServer reached as an HTTPS tunnel proxy (https.proxyHost/Port) that the JVM trust store trusts.
 * OkHttpManager's singleton is reset before and after each test so its client is built with these settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static final String HOST = "api.weixin.qq.com";
    /**
     * These are set in the same order as the values array in setUp, and savedProps keeps their
     * earlier values.
     */
    private static final String[] PROPS = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType", "https.proxyHost", "https.proxyPort"};
    private static HeldCertificate cert;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Map<String, String> savedProps = new HashMap<>();
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        if (cert == null) cert = new HeldCertificate.Builder().addSubjectAlternativeName(HOST).build(); // one for all tests, should the TLS provider cache the trust store
        // An empty PKCS12 store holding only the test certificate, written to a temporary file so
        // the trustStore property can name it.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("wechat", cert.certificate());
        File file = tmp.newFile("trust.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "secret".toCharArray());
        }
        // The second argument makes the server act as a tunnelling proxy, so clients first send
        // CONNECT and then speak TLS with this certificate.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        // This answers the CONNECT and then turns the socket to TLS. It is queued ahead of each
        // test's own answers because the tunnel is opened first.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        server.start();
        // The values follow PROPS: the trust store file, its password and type, then the server as
        // the https proxy.
        String[] values = {file.getPath(), "secret", "PKCS12", server.getHostName(), String.valueOf(server.getPort())};
        for (int i = 0; i < PROPS.length; i++) {
            savedProps.put(PROPS[i], System.getProperty(PROPS[i]));
            System.setProperty(PROPS[i], values[i]);
        }
        // This must come after the properties change, so the next getInstance builds its client
        // with them in place.
        resetOkHttpManager();
        app = RuntimeEnvironment.getApplication();
        // Creating AppActivity sets wxappid and wxapi, which wxLogin and the expected form fields
        // need.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // A saved null means the property was unset, so it is cleared; System.setProperty would
        // reject a null value.
        savedProps.forEach((k, v) -> { if (v == null) System.clearProperty(k); else System.setProperty(k, v); });
        resetOkHttpManager();
    }

    @Test
    public void loginRequestsWeChatThenTokenChainHandsUserToJs() throws Exception {
        // wxLogin only starts an activity in the WeChat app's package. The answer comes back
        // separately through answerFromWeChat.
        AppActivity.wxLogin();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWeChat.getExtras()).scope);

        // The three answers come in the order the chain asks for them. The refresh returns AT2 and
        // o2, so the user-info request shows that the refreshed token, not the first, is used.
        server.enqueue(json("{\"access_token\":\"AT1\",\"refresh_token\":\"RT1\",\"openid\":\"o1\"}"));
        server.enqueue(json("{\"access_token\":\"AT2\",\"refresh_token\":\"RT2\",\"openid\":\"o2\"}"));
        server.enqueue(json("{\"openid\":\"o2\",\"nickname\":\"小 明\",\"sex\":1,"
                + "\"headimgurl\":\"http://img/h.png\",\"unionid\":\"u9\"}"));
        answerFromWeChat(BaseResp.ErrCode.ERR_OK);

        // The chain runs on OkHttp threads with its callbacks posted to the main looper, so the
        // test idles that looper until the login script arrives.
        waitFor(() -> Js.received().stream().anyMatch(s -> s.startsWith("onWxLogin(")));
        // The first recorded request is the tunnel set-up, which comes before any POST.
        assertEquals("CONNECT", server.takeRequest().getMethod());
        // The code exchange carries the config's app id, the secret constant and CODE1 from
        // answerFromWeChat.
        assertRequest("/sns/oauth2/access_token", Map.of("appid", AppActivity.wxappid,
                "secret", MapUtils.WX_APP_SECRET, "code", "CODE1", "grant_type", "authorization_code"));
        assertRequest("/sns/oauth2/refresh_token", Map.of("appid", AppActivity.wxappid,
                "grant_type", "refresh_token", "refresh_token", "RT1"));
        assertRequest("/sns/userinfo", Map.of("access_token", "AT2", "openid", "o2"));

        // Exactly one call to the JS, so the login is handed over once.
        List<String> js = Js.received();
        assertEquals(1, js.size());
        // Removes the onWxLogin( ) wrapper so the argument parses as JSON.
        JSONObject user = new JSONObject(js.get(0).replaceAll("^onWxLogin\\((.*)\\)$", "$1"));
        Map<String, Object> fields = new HashMap<>();
        user.keys().forEachRemaining(k -> fields.put(k, user.opt(k)));
        // sex 1 arrives as the text shown, uid is the openid, and the nickname is URL-encoded, so
        // its space becomes a plus sign.
        assertEquals(Map.of("sex", "男", "nick", URLEncoder.encode("小 明", "UTF-8"), "uid", "o2",
                "unionid", "u9", "head", "http://img/h.png", "type", "1"), fields);
    }

    @Test
    public void cancelledAnswerSendsNoRequestAndFinishes() throws Exception {
        WXEntryActivity activity = answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);

        assertTrue(activity.isFinishing());
        assertNull(server.takeRequest(1, TimeUnit.SECONDS)); // not even the CONNECT: request count stays 0
        assertTrue(Js.received().isEmpty());
    }

    @Test
    public void httpErrorOrErrorReplyOnAccessTokenGoesToOnReqFailedAndNoLogin() throws Exception {
        // First case: an HTTP 500 answer to the code exchange.
        server.enqueue(new MockResponse().setResponseCode(500));
        answerFromWeChat(BaseResp.ErrCode.ERR_OK);

        waitFor(() -> !ShadowLog.getLogsForTag("wxlogin_getAccessToken").isEmpty());
        // OkHttpManager turns the 500 status into the text HTTP 500, which is logged under this
        // tag.
        assertEquals("HTTP 500", ShadowLog.getLogsForTag("wxlogin_getAccessToken").get(0).msg);
        assertEquals(2, server.getRequestCount()); // CONNECT + access_token, nothing after

        // An expired or reused code: HTTP 200 with WeChat's error reply instead of tokens.
        String reply = "{\"errcode\":40163,\"errmsg\":\"code been used\"}";
        // Second case: a 200 whose body is an error reply. It is logged as-is and the chain stops
        // there.
        server.enqueue(json(reply));
        answerFromWeChat(BaseResp.ErrCode.ERR_OK);

        waitFor(() -> ShadowLog.getLogsForTag("wxlogin_getAccessToken").size() == 2);
        assertEquals(reply, ShadowLog.getLogsForTag("wxlogin_getAccessToken").get(1).msg);
        assertTrue(Js.received().isEmpty());
        assertEquals(3, server.getRequestCount()); // the second access_token on the same tunnel, nothing after
    }

    /** Delivers a SendAuth.Resp (code CODE1) to WXEntryActivity as the WeChat app does (MMessageActV2 + token). */
    private WXEntryActivity answerFromWeChat(int errCode) {
        // CODE1 is the code the code exchange must send.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE1";
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        // This starts the target activity the way the WeChat app would. Robolectric only records
        // the intent.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The token is put on the recorded intent under wx_token_key before WXEntryActivity is
        // built from it.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private void assertRequest(String path, Map<String, String> params) throws Exception {
        RecordedRequest request = server.takeRequest();
        assertEquals(HOST, request.getHeader(":authority"));
        assertEquals(path, request.getPath());
        Map<String, String> form = new HashMap<>();
        // The limit of 2 keeps any equals sign inside a value. Decoding turns a plus sign back
        // into a space before the maps are compared.
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(params, form);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Idles the main looper (where OkHttpManager posts its callbacks) until done, at most 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This is a 10 s deadline, and the assertion fails the test once it has passed.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the callbacks OkHttpManager posted to the main looper. The sleep gives the
            // OkHttp threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void resetOkHttpManager() throws Exception {
        // Clears the private static instance so the next getInstance builds a fresh manager and
        // client.
        Field instance = OkHttpManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
