// Stand-in for cazaea SweetAlert's ProgressHelper (from the app's calls).
package com.cazaea.sweetalert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {
    private final ProgressBar bar;

    ProgressHelper(ProgressBar bar) { this.bar = bar; }

    public void setBarColor(int color) { bar.setIndeterminateTintList(ColorStateList.valueOf(color)); }
}
