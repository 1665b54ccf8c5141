// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
