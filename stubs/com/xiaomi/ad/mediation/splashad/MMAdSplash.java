// Stand-in for the Xiaomi ad SDK's splash ad (an ad service, not rebuilt; no ad server is here):
// an empty tag id is an error; otherwise a placeholder ad is shown in the splash container, a click
// on it is reported, and it is dismissed once splashAdTimeOut ms have passed.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Context context;
    private final String tagId;

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (tagId == null || tagId.isEmpty()) {
            listener.onError(new MMAdError(-1, "empty tag id"));
            return;
        }
        final TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 90, 160));
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        };
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.removeCallbacks(dismiss);
                listener.onAdClicked();
            }
        });
        config.splashContainer.addView(ad);
        listener.onAdShow();
        ad.postDelayed(dismiss, config.splashAdTimeOut);
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();
    }
}
