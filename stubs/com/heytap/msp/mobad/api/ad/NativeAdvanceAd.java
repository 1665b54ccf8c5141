// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.QueuedAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (!QueuedAd.has(posId)) {
            QueuedAd.post(() -> listener.onAdFailed(QueuedAd.NO_FILL, QueuedAd.noFill(posId)));
            return;
        }
        QueuedAd ad = QueuedAd.take(posId);
        List<INativeAdvanceData> ads = new ArrayList<>();
        if (ad != null) ads.add(ad);
        QueuedAd.post(() -> listener.onAdSuccess(ads));
    }

    public void destroyAd() {
    }
}
