// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String s);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdDismissed();
}
