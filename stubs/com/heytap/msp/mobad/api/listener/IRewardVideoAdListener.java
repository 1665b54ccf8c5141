// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick(long position);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long position);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... args);
}
