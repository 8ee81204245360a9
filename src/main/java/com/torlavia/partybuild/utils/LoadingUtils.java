/*
 * Shows progress dialogs for network calls and cancels the requests behind them. The showProgress
 * overloads differ only in the title they set. The cancel button calls OkGo cancelTag with the
 * Context that opened the dialog, so only requests tagged with that same Context stop.
 */
package com.torlavia.partybuild.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.torlavia.partybuild.R;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared progress dialogs. pDialog is the newest one, and dialogList holds every dialog shown
 * since the last dismissAll.
 */
public class LoadingUtils {

    private static SweetAlertDialog pDialog;
    private static List<SweetAlertDialog> dialogList=new ArrayList<>();
    /**
     * Uses R.string.loading as the title. DialogCallback and StringDialogCallback each call this
     * once per request, so two overlapping requests open two stacked dialogs.
     */
    public static void showProgress(final Context context) {
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.main_color));
        pDialog.setTitleText(context.getString(R.string.loading));
        pDialog.setCancelable(true);
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                OkGo.getInstance().cancelTag(context);
            }
        });
        pDialog.show();
        dialogList.add(pDialog);
    }

    public static void showProgress(final Context context, String str) {
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.main_color));
        pDialog.setTitleText(str);
        pDialog.setCancelable(true);
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                OkGo.getInstance().cancelTag(context);
            }
        });
        pDialog.show();
        dialogList.add(pDialog);
    }


    public static void showProgress(final Context context, int strId) {
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.main_color));
        pDialog.setTitleText(context.getString(strId));
        pDialog.setCancelable(true);
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                OkGo.getInstance().cancelTag(context);
            }
        });
        pDialog.show();
        dialogList.add(pDialog);
    }


    /**
     * Requires a prior showProgress call; before the first one pDialog is null and this throws
     * NullPointerException.
     */
    public static boolean isShowing() {
        return pDialog.isShowing();
    }

    /**
     * Closes only the newest dialog; older ones stay open until dismissAll.
     */
    public static void dismiss() {
        // Leaves the dialog in dialogList. For example, with requests A and then B open, B's
        // finish closes B's dialog. A's finish then closes nothing, because pDialog still refers
        // to B's dialog.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    public static void dismissAll(){
        // Walks backward so that removing index i never shifts the entries not yet visited. The
        // list ends empty, including entries for dialogs that were already closed.
        for(int i=dialogList.size()-1;i>=0;i--){
            SweetAlertDialog s=dialogList.get(i);
            dialogList.remove(i);
            if(s!=null&&s.isShowing()){
                s.dismiss();
            }
        }
    }
}
