/*
 * Shows AppActivity.weburl in a WebView, either as an HTML string when AppActivity.webtype is "2"
 * or as a URL to load. A custom client hands two payment-app link schemes to the system and lets
 * the WebView load everything else. A download listener is attached but ignores downloads. The
 * back button and the hardware back key both close the activity instead of stepping back through
 * page history.
 */
package com.elnovex.lzddz.mi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;

public class WebviewActivity extends Activity {
    TextView backButton;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        backButton = findViewById(R.id.bt_back);
        webview = findViewById(R.id.webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);

        webview.setDownloadListener(new MyWebViewDownLoadListener());
        webview.setWebViewClient(new WebViewClient());
        // webtype must be non-null. With "2", weburl is treated as markup with an about:blank
        // base, so relative links in it have no page to resolve against.
        if(AppActivity.webtype.equals("2")) {
            String data = AppActivity.weburl;
            String mimeType = "text/html";
            String encoding = "utf-8";
            String baseUrl = "about:blank";
            webview.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, null);
        }else{
            webview.loadUrl(AppActivity.weburl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Links with either payment scheme open through ACTION_VIEW. If no app handles
                // them, startActivity throws and the catch shows a not-installed toast, and the
                // link is consumed in both cases.
                if (url.startsWith("weixin://wap/pay?")
                        ||url.startsWith("alipays://platformapi/startApp?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                Toast.makeText(WebviewActivity.this, "您还未安装支付宝",
                        Toast.LENGTH_SHORT).show();
                return true;
            }
            // An .apk link only triggers a toast, then falls through to default handling like any
            // other URL.
            if (url.endsWith(".apk")) {
                Toast.makeText(WebviewActivity.this, "请到应用商城安装支付宝",
                        Toast.LENGTH_SHORT).show();
            }
            // The default lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the WebView visible whenever any page starts loading.
            webview.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        public MyWebViewDownLoadListener() {
            super();
        }
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        }
    }
}
