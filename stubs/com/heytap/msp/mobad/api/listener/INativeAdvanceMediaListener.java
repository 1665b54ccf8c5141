// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(int code, String msg);
}
