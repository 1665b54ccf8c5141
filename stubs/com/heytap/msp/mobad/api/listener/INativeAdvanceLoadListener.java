// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> list);

    void onAdFailed(int code, String msg);
}
