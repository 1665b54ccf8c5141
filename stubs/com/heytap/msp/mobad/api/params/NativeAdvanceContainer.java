// Stand-in of the OPPO mobile ad SDK: no registry serves it.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdvanceContainer extends FrameLayout {
    public NativeAdvanceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
