// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.QueuedAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final String posId;
    private final View adView;
    private IBannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = new View(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    /** A destroyed banner loads nothing. */
    public void loadAd() {
        if (destroyed) return;
        QueuedAd.load(posId, ad -> {
            listener.onAdReady();
            listener.onAdShow();
            if (ad.clicked) listener.onAdClick();
        }, (code, msg) -> listener.onAdFailed(code, msg));
    }

    public void destroyAd() {
        destroyed = true;
    }
}
