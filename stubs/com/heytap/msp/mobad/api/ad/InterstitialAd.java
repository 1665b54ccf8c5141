// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.QueuedAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final String posId;
    private IInterstitialAdListener listener;
    private QueuedAd loaded;

    public InterstitialAd(Activity activity, String posId) {
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        QueuedAd.load(posId, ad -> {
            loaded = ad;
            listener.onAdReady();
        }, (code, msg) -> listener.onAdFailed(code, msg));
    }

    public void showAd() {
        QueuedAd ad = loaded;
        if (ad == null) return;
        loaded = null;
        QueuedAd.post(() -> {
            listener.onAdShow();
            if (ad.clicked) listener.onAdClick();
            listener.onAdClose();
        });
    }
}
