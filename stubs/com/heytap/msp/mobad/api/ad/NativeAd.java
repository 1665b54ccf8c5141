// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.QueuedAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (!QueuedAd.has(posId)) {
            QueuedAd.post(() -> listener.onAdFailed(new NativeAdError(QueuedAd.NO_FILL, QueuedAd.noFill(posId))));
            return;
        }
        QueuedAd ad = QueuedAd.take(posId);
        List<INativeAdData> ads = new ArrayList<>();
        if (ad != null) ads.add(ad);
        QueuedAd.post(() -> listener.onAdSuccess(ads));
    }

    public void destroyAd() {
    }
}
