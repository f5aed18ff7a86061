/*
 * Coordinates with other installed lock-screen apps through broadcasts. start registers a receiver
 * for two actions, then announces this app's start with its package name. On another app's
 * announcement the priorities are compared: this view closes if the other app ranks higher, or a
 * finish notice naming the other package is sent if this one ranks higher. A finish notice naming
 * this package closes the view. destroy unregisters and drops view and context, after which both
 * send helpers return without sending.
 */
package com.obraren.sceneadsdk.lockscreen.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAppUtils;

public class ReceiverLockScreenPresenter implements LockScreenPresenter {
    private LockScreenView view;
    private BroadcastReceiver receiver;
    /**
     * Taken once from the view in the constructor and cleared by destroy.
     */
    private Context context;

    public ReceiverLockScreenPresenter(LockScreenView lockScreenView) {
        this.view = lockScreenView;
        this.context = lockScreenView.context();
    }

    @Override
    public void start() {
        if (context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String pkgName;
                if (ReceiverActions.ACTION_NOTICE_SELF_START.equals(intent.getAction())
                        && intent.getExtras() != null) {
                    pkgName = intent.getStringExtra(ReceiverActions.EXTRA_START_PKGNAME);
                    // The field is checked because destroy may have nulled it while a broadcast
                    // was still pending.
                    if (ReceiverLockScreenPresenter.this.context == null){
                        return;
                    }
                    // Compares the announcing package with this package; a positive result means
                    // the announcer ranks higher, and zero does nothing.
                    int priority = LockScreenAppUtils.compareAppPriority(
                            ReceiverLockScreenPresenter.this.context,
                            pkgName,
                            context.getPackageName());
                    if (priority > 0) {
                        // 别的应用是否优先级高，如果是，则需要把自己关闭
                        if (view != null){
                            view.onHighPriorityLockStart();
                        }
                    } else if (priority < 0) {
                        // 原来的锁屏可能存在，发送一条低优先级finish的消息
                        sendLowPriorityFinish(pkgName);
                    }
                } else if (ReceiverActions.ACTION_NOTICE_LOW_PRIORITY_FINISH
                        .equals(intent.getAction()) && intent.getExtras() != null) {

                    // 通知低优先级（自己）finish
                    pkgName = intent.getStringExtra(ReceiverActions.EXTRA_LOW_PRIORITY_PKGNAME);
                    // Finish notices that name other packages are ignored.
                    if (context.getPackageName().equals(pkgName)) {
                        if (view != null){
                            view.onHighPriorityLockStart();
                        }

                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActions.ACTION_NOTICE_SELF_START);
        filter.addAction(ReceiverActions.ACTION_NOTICE_LOW_PRIORITY_FINISH);
        // The filter priority is set only when a priority is known for this package; otherwise the
        // default is kept.
        Integer priority = LockScreenAppUtils.getAppPriority(context, context.getPackageName());
        if (priority != null) {
            filter.setPriority(priority);
        }
        context.registerReceiver(receiver, filter);
        // The announcement is sent after registration, so a finish notice sent back by a
        // lower-ranked app reaches the receiver registered above.
        sendSelfStart();
    }

    @Override
    public void destroy() {
        // Unregisters only when start created a receiver; the view is cleared in every case so no
        // further close callbacks happen.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            context = null;
            receiver = null;
        }
        view = null;
    }

    private void sendLowPriorityFinish(String pkgName) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(ReceiverActions.ACTION_NOTICE_LOW_PRIORITY_FINISH);
        intent.putExtra(ReceiverActions.EXTRA_LOW_PRIORITY_PKGNAME, pkgName);
        context.sendBroadcast(intent);
    }

    private void sendSelfStart() {
        if (context == null){
            return;
        }
        Intent intent = new Intent(ReceiverActions.ACTION_NOTICE_SELF_START);
        intent.putExtra(ReceiverActions.EXTRA_START_PKGNAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Action and extra names exchanged between apps; every app must use identical strings to take
     * part.
     */
    interface ReceiverActions {
        /**
         * 自己准备展示锁屏了
         */
        String ACTION_NOTICE_SELF_START = "com.fafa.action_notice_self_start";
        String EXTRA_START_PKGNAME = "extra_start_pkgname";
        /**
         * 通知其他锁屏finish
         */
        String ACTION_NOTICE_LOW_PRIORITY_FINISH =
                "com.fafa.action_notice_low_priority_finish";
        String EXTRA_LOW_PRIORITY_PKGNAME = "extra_low_priority_pkgname";
    }

}
