// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);
}
