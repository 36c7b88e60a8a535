// Stand-in for the ad service's native ad view: a plain ViewGroup.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class o extends FrameLayout {
    public o(Context context) {
        super(context);
    }
}
