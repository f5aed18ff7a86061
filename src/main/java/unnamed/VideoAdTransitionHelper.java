/*
 * Shows a dialog with a bean's coin offer and an ad container below it, loads the bean's ad into
 * that container and shows the ad once it has loaded. Dismissing the dialog destroys the ad worker
 * and asks JindouManager to fetch its config again. The helper keeps no state between calls.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.video_ad_transition.data.VideoAdTransitionBean;

/**
 * Shows the coin offer of a video ad and plays the ad of the bean's position under it. Closing it
 * fetches the pendant config again, so a changed remaining count reaches the pendant.
 */
public final class VideoAdTransitionHelper {

    private static final VideoAdTransitionHelper INSTANCE = new VideoAdTransitionHelper();

    private VideoAdTransitionHelper() {
    }

    public static VideoAdTransitionHelper getInstance() {
        return INSTANCE;
    }

    /** callback: the caller's listener; none is used yet (callers pass null). */
    public void startTransition(Context context, VideoAdTransitionBean bean, Object callback) {
        // A context that is not an activity falls back to the SDK's top activity, because the
        // dialog is built on an activity.
        Activity activity = context instanceof Activity ? (Activity) context : SceneAdSdk.getTopActivity();
        // Nothing is shown when the activity is missing or finishing, or when the bean is null;
        // the callback argument is never read.
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView offer = new TextView(activity);
        offer.setText("看视频领取 " + bean.getCoin() + " 金豆");
        offer.setGravity(Gravity.CENTER);
        offer.setTextSize(18);
        offer.setPadding(24, 24, 24, 24);
        content.addView(offer);
        FrameLayout adContainer = new FrameLayout(activity);
        content.addView(adContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer);
        // The bean's ad id picks the placement, and the container set in params is where the ad is
        // drawn.
        final AdWorker adWorker = new AdWorker(activity, bean.getAdId(), params);
        adWorker.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // Showing waits for onAdLoaded, so an ad that never loads leaves the container
                // empty.
                adWorker.show();
            }
        });
        new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> {
                    adWorker.destroy();
                    JindouManager.getInstance().fetchConfig(null);
                })
                .show();
        // The load starts after the dialog is shown, and the listener set above is already in
        // place to call show.
        adWorker.load();
    }
}
