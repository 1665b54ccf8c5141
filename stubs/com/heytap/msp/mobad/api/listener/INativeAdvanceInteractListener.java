// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String msg);
}
