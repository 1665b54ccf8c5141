// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    List<INativeAdFile> getImgFiles();

    String getDesc();

    String getClickBnText();

    void onAdShow(View view);

    void onAdClick(View view);
}
