/*
 * Draws floating balloons and keeps adding them on a timer whose pace follows the charge state in
 * LockScreenManager's config. A chain of handler messages drives it. Each step queues one or two
 * add-balloon messages with short random delays, then schedules the next step, leaving a longer
 * gap at later charge states. onDraw draws live balloons and drops those that report they have
 * ended. Each balloon is given an Invalidator that redraws this view. pause stops new balloons and
 * the chain, resume restarts them, and release also stops and forgets every balloon.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obraren.sceneadsdk.lockscreen.model.Balloon;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Random;

import unnamed.LockScreenManager;
import unnamed.MessageScheduler;

/**
 * 漂浮的气球
 */
public class BalloonView extends View {

    private Random random;
    private int width;
    private int height;
    /**
     * Soft references let the garbage collector reclaim a balloon under memory pressure; cleared
     * entries are skipped when drawing and releasing.
     */
    private final ArrayList<SoftReference<Balloon>> balloons = new ArrayList<>();
    /**
     * Read both when an add message arrives and in scheduleNextBalloon, so pausing also drops add
     * messages already queued.
     */
    private boolean paused;

    private static final int MSG_ADD_BALLOON = 0;
    private static final int MSG_SCHEDULE_NEXT = 1;

    private final MessageScheduler handler = new MessageScheduler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCHEDULE_NEXT) {
                scheduleNextBalloon();
            } else if (msg.what == MSG_ADD_BALLOON && !paused) {
                // Uses the current size, which is 0 by 0 until the first onSizeChanged.
                Balloon balloon = new Balloon(width, height);
                balloon.setInvalidator(invalidator);
                balloons.add(new SoftReference<>(balloon));
            }
            return true;
        }
    });

    /**
     * Shared by all balloons; each call invalidates this view, which triggers onDraw.
     */
    private final Invalidator invalidator = new Invalidator() {
        @Override
        public void onInvalidate() {
            invalidate();
        }
    };

    public BalloonView(Context context) {
        super(context);
        init();
    }

    public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        random = new Random();
        // Starts the self-repeating chain; each later schedule replaces its pending step. Pausing
        // stops the chain at its next step.
        resume();
    }


    public void resume() {
        paused = false;
        scheduleNextBalloon();
    }


    public void pause() {
        paused = true;
    }


    public void release() {
        pause();
        for (int i = 0; i < balloons.size(); i++) {
            // Entries whose balloon has already been reclaimed are passed over.
            if (balloons.get(i).get() != null) {
                balloons.get(i).get().stop();
            }
        }
        balloons.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // A resize starts a fresh round, so balloons added from now on use the new width and
        // height.
        scheduleNextBalloon();
    }

    private void scheduleNextBalloon() {
        if (paused) {
            return;
        }
        int delay;
        // 随机添加1-2个气球
        for (int i = 0; i < random.nextInt(2) + 1; i++) {
            handler.schedule(MSG_ADD_BALLOON, random.nextInt(1000) + 200);
        }
        // Each case lands in a 1000 ms window: state 0 gives 3500 to 4499 ms, state 1 gives 5000
        // to 5999, state 2 gives 6500 to 7499, and any other state gives 0. For example, state 1
        // with a draw of 300 gives 5800 - 500 = 5300 ms.
        switch (LockScreenManager.getConfig().getChargeState()) {
            case 0:
                // 快速充电
                delay = random.nextInt(1000) + 4000;
                delay -= 500;
                break;
            case 1:
                // 持续充电
                delay = random.nextInt(1000) + 5500;
                delay -= 500;
                break;
            case 2:
                // 充电完成
                delay = random.nextInt(1000) + 7000;
                delay -= 500;
                break;
            default:
                delay = 0;
                break;
        }

        // 按充电状态延迟安排下一轮气球
        handler.cancel(MSG_SCHEDULE_NEXT);
        handler.schedule(MSG_SCHEDULE_NEXT, delay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < balloons.size(); i++) {
            if (balloons.get(i).get() != null) {
                Balloon balloon = balloons.get(i).get();
                // Ended balloons are removed and i steps back, so the element that shifts into
                // slot i is not skipped.
                if (balloon != null && !balloon.isEnd()) {
                    balloon.onDraw(canvas);
                } else {
                    balloons.remove(i);
                    i--;
                }
            }

        }
        canvas.restore();
    }


    public interface Invalidator {
        /**
         * 刷新
         */
        void onInvalidate();
    }
}
