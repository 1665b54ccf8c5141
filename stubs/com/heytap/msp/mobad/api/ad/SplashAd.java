// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.QueuedAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/** Constructing it loads: a queued ad shows (and is clicked if queued so), then is dismissed. */
public class SplashAd {
    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        QueuedAd.load(posId, ad -> {
            listener.onAdShow();
            if (ad.clicked) listener.onAdClick();
            listener.onAdDismissed();
        }, listener::onAdFailed);
    }

    public void destroyAd() {
    }
}
