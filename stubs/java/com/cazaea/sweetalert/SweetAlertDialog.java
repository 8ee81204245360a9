// Stand-in for cazaea SweetAlert's SweetAlertDialog (from the app's calls).
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 5;
    private final ProgressHelper progressHelper;
    private final TextView title;
    private final Button cancel;
    private OnSweetClickListener cancelListener;

    /**
     * The alertType is ignored: every dialog shows a spinning bar and has no confirm button,
     * unlike the library, which draws a different icon for each alert type.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(40, 40, 40, 40);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        progressHelper = new ProgressHelper(bar);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(this);
        });
        root.addView(bar);
        root.addView(title);
        root.addView(cancel);
        setContentView(root);
    }

    public ProgressHelper getProgressHelper() { return progressHelper; }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        cancel.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
