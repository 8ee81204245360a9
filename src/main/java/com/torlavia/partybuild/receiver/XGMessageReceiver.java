/*
 * Receives push SDK callbacks. When a notification is shown or clicked, it rebuilds the
 * notification as a new XGPushClickedResult and hands it to BaseApps.setClick. Both paths copy the
 * same fields into an Intent, pass the title, content and custom content through Rijndael.encrypt,
 * and point the activity extra at WelcomeActivity. They then let parseIntent fill the new result.
 * The remaining callbacks only log their input or do nothing.
 */
package com.torlavia.partybuild.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.torlavia.partybuild.activity.WelcomeActivity;
import com.torlavia.partybuild.base.BaseApps;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.android.tpush.encrypt.Rijndael;

/**
 * 消息接收
 */
public class XGMessageReceiver extends XGPushBaseReceiver {

    private static final String TAG = XGMessageReceiver.class.getSimpleName();

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        LogUtils.dTag(TAG, notifiShowedRlt.getPushChannel() + ":" + "onNotificationShowedResult:  " + notifiShowedRlt.toString());

        // Built and stored exactly as in onNotificationClickedResult, so a notification is already
        // recorded through setClick when it is shown, without waiting for a tap.
        XGPushClickedResult clickedResult = new XGPushClickedResult();
        Intent intent = new Intent();

        intent.putExtra("msgId", notifiShowedRlt.getMsgId());
        intent.putExtra("activity", WelcomeActivity.class.getName());//点击通知栏打开的界面
        intent.putExtra("title", Rijndael.encrypt(notifiShowedRlt.getTitle()));
        intent.putExtra("content", Rijndael.encrypt(notifiShowedRlt.getContent()));
        intent.putExtra("custom_content", Rijndael.encrypt(notifiShowedRlt.getCustomContent()));
        intent.putExtra("notificationActionType", notifiShowedRlt.getNotificationActionType());
        intent.putExtra("pushChannel", notifiShowedRlt.getPushChannel());

        // Fills clickedResult from the extras just set, rather than passing on the received object
        // itself.
        clickedResult.parseIntent(intent);

        BaseApps.getInstance().setClick(clickedResult);
    }

    /**
     * 通知点击回调
     */
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult notifiClickedRlt) {
        LogUtils.dTag(TAG, notifiClickedRlt.getPushChannel() + " onNotificationClickedResult:  " + notifiClickedRlt.toString());

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Returns before building anything when either argument is null, which leaves BaseApps
        // untouched.
        if (context == null || notifiClickedRlt == null) {
            return;
        }

        // Same construction as in onNotificationShowedResult, using the click's fields in place of
        // the shown notification's fields.
        XGPushClickedResult clickedResult = new XGPushClickedResult();
        Intent intent = new Intent();

        intent.putExtra("msgId", notifiClickedRlt.getMsgId());
        intent.putExtra("activity", WelcomeActivity.class.getName());//点击通知栏打开的界面
        intent.putExtra("title", Rijndael.encrypt(notifiClickedRlt.getTitle()));
        intent.putExtra("content", Rijndael.encrypt(notifiClickedRlt.getContent()));
        intent.putExtra("custom_content", Rijndael.encrypt(notifiClickedRlt.getCustomContent()));
        intent.putExtra("notificationActionType", notifiClickedRlt.getNotificationActionType());
        intent.putExtra("pushChannel", notifiClickedRlt.getPushChannel());

        clickedResult.parseIntent(intent);

        BaseApps.getInstance().setClick(clickedResult);

        // Logs the stored result so that its parsed fields can be compared with the incoming click
        // logged above.
        LogUtils.dTag(TAG, " setClick:  " + clickedResult);
    }

    // 反注册的回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    // 设置tag的回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    // 删除tag的回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 信鸽推送的消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Pass-through text messages are only logged; nothing in this receiver acts on their
        // content.
        LogUtils.dTag(TAG, "onTextMessage:  " + message.toString());
    }

    // 注册的回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        LogUtils.dTag(TAG, "onRegisterResult:  " + message.getAccount());
    }

    // 设置账号的回调
    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {
        LogUtils.dTag(TAG, "onSetAccountResult:  " + accountName);
    }

    // 删除账号的回调
    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {
    }


}
