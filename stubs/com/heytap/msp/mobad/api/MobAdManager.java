// Stand-in of the OPPO mobile ad SDK: no registry serves it. It serves only ads that a test queues (QueuedAd).
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        QueuedAd.post(listener::onSuccess);
    }
}
