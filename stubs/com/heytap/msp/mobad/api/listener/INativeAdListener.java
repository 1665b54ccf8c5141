// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeAdListener {
    void onAdSuccess(List<INativeAdData> ads);

    void onAdFailed(NativeAdError error);

    void onAdError(NativeAdError error, INativeAdData data);
}
