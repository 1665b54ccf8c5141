// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.QueuedAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/** A loaded ad is ready until shown; showing plays the queued outcome. */
public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;
    private QueuedAd ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        loadAd();
    }

    public void loadAd() {
        QueuedAd.load(posId, ad -> {
            ready = ad;
            listener.onAdSuccess();
        }, listener::onAdFailed);
    }

    public boolean isReady() {
        return ready != null;
    }

    public void showAd() {
        QueuedAd ad = ready;
        if (ad == null) return;
        ready = null;
        QueuedAd.post(() -> {
            listener.onVideoPlayStart();
            if (ad.outcome == QueuedAd.PLAY_ERROR) {
                listener.onVideoPlayError("play error");
                return;
            }
            if (ad.outcome == QueuedAd.WATCHED) {
                listener.onReward();
                listener.onVideoPlayComplete();
            }
            listener.onVideoPlayClose(0);
        });
    }
}
