/*
 * Shows a floating pendant that counts down to 23:59:59 each day, shakes every five seconds once
 * data has arrived, and switches to a clicks/max text after the first click. loadConfig fetches
 * the max and remaining counts, which set countEnough and then setCurrentClickTimes;
 * RemainCountChangeEvent posts received while attached update the same counts later. Every
 * visibility change goes through the overridden setVisibility: VISIBLE takes effect only while
 * countEnough holds, and any other value cancels the timer, reports the hide once and forces GONE.
 * A click starts a VideoAdTransitionHelper transition, raises clickCount and reports the click.
 */
package com.obraren.sceneadsdk.jindou_pendant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.jindou_pendant.data.JindouFloatConfig;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.ResponseCallback;
import com.obraren.sceneadsdk.video_ad_transition.data.VideoAdTransitionBean;
import com.obraren.sceneadsdk.view.ClickHelper;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JindouManager;
import unnamed.RemainCountChangeEvent;
import unnamed.StatisticsManager;
import unnamed.VideoAdTransitionHelper;

public class JindouFloatView2 extends FrameLayout implements View.OnClickListener {

	/**
	 * Clicks done today; at 0 the countdown text stays on screen, above 0 the text shows
	 * clickCount/maxCount.
	 */
	private int clickCount;
	/**
	 * Daily limit from config.getConfig(); once clickCount reaches it the view hides.
	 */
	private int maxCount;
	/**
	 * Set once in setCurrentClickTimes and never cleared; until then reports, shaking, ClickHelper
	 * creation and remain-count events are all skipped.
	 */
	private boolean dataLoaded;

	private OnClickListener externalClickListener;

	private AppCompatTextView contentText;
	private CountDownTimer countDownTimer;
	private int shakeCountdownMs;
	private ObjectAnimator shakeAnimator;
	/**
	 * Gate for VISIBLE in setVisibility; setCountEnough forces it false when clicks already reach
	 * maxCount.
	 */
	private boolean countEnough;

	private ClickHelper clickHelper;

	/**
	 * Must stay a multiple of SHAKE_PERIOD_MS because onTick tests for exactly zero; 5000 / 1000
	 * gives a shake on every fifth tick.
	 */
	private static final int DEFAULT_SHAKE_INTERVAL_MS = 5000;
	private static final int SHAKE_PERIOD_MS = 1000;
	// 时间常量
	private static final int SECONDS_PER_HOUR = 3600;
	private static final int SECONDS_PER_MINUTE = 60;
	// 状态常量
	private static final String STATE_SHOW = "展示";
	private static final String STATE_CLICK = "点击";
	private static final String STATE_HIDE = "隐藏";
	/**
	 * True while hidden with the hide already reported and the timer cancelled; stopAndHide uses
	 * it to act once per hidden spell, setVisibility uses it to restart the timer on re-show.
	 */
	private boolean hideReported;

	public JindouFloatView2(Context context) {
		this(context, null);
	}

	public JindouFloatView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_jindou_floatwindow, this);

		// Builds the timer without starting it; setCurrentClickTimes starts it once data has
		// loaded.
		startCountdownToMidnight(Calendar.getInstance());

		shakeCountdownMs = DEFAULT_SHAKE_INTERVAL_MS;
		hideReported = false;
	}

	/**
	 * The GONE below goes through the overridden setVisibility. It sets hideReported until the
	 * view is next shown, so repeated hides skip the timer cancel and the hide report. Nothing is
	 * reported here because dataLoaded is still false.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
		// 默认隐藏，配置下发后再决定是否展示
		setVisibility(GONE);
		contentText = findViewById(R.id.tv_content);

		// Rotation is in degrees: 100 ms per swing with 3 reverse repeats gives four swings, about
		// 400 ms, before the end listener levels the view at 0.
		shakeAnimator = ObjectAnimator.ofFloat(this, "rotation", -10, 10);
		shakeAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setRotation(0);
			}
		});
		shakeAnimator.setDuration(100);
		shakeAnimator.setRepeatCount(3);
		shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
	}

	/**
	 * 从当前时间开始计时，直到 23:59:59 结束
	 */
	private void startCountdownToMidnight(Calendar now) {
		// Moves the given day to 23:59:59, so at 22:00:00 the timer runs about 7,199,000 ms.
		now.set(Calendar.HOUR_OF_DAY, 23);
		now.set(Calendar.MINUTE, 59);
		now.set(Calendar.SECOND, 59);

		Calendar currentTime = Calendar.getInstance();
		long totalTime = now.getTimeInMillis() - currentTime.getTimeInMillis();

		countDownTimer = new CountDownTimer(totalTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Example: 3,725,400 ms left is 3725 s, giving 1 hour, 125 s left, 2 minutes and 5
				// seconds, shown as 01:02:05.
				int totalSecondsRemaining = (int) (millisUntilFinished / 1000);
				int hours = totalSecondsRemaining / SECONDS_PER_HOUR;
				int remainingSeconds = totalSecondsRemaining - hours * SECONDS_PER_HOUR;
				int minutes = remainingSeconds / SECONDS_PER_MINUTE;
				int seconds = remainingSeconds - minutes * SECONDS_PER_MINUTE;

				String timeText = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
				// 仅未点击时显示倒计时
				if (clickCount == 0) {
					contentText.setText(timeText);
				}

				// 数据就绪后触发抖动（每 5s 一次）
				if (dataLoaded) {
					shakeCountdownMs -= SHAKE_PERIOD_MS;
					// Resetting before start keeps the next shake five ticks away.
					if (shakeCountdownMs == 0) {
						shakeCountdownMs = DEFAULT_SHAKE_INTERVAL_MS;
						shakeAnimator.start();
					}
				}
			}

			@Override
			public void onFinish() {
				LogUtils.logi("yzh", "float window countdown finish");
				// 重新开始倒计时. A finish at 23:59:59 counts down to the next day's end.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.SECOND, 1);
				startCountdownToMidnight(calendar);
				// countDownTimer now holds the timer just built by the call above, so this starts
				// the new one, not the finished one.
				countDownTimer.start();
			}
		};
	}

	private String padTwoDigits(int value) {
		// Pads 0 to 9 with a leading zero, so 5 becomes 05 while 12 stays 12.
		return value < 10 ? ("0" + value) : String.valueOf(value);
	}

	public void setExternalClickListener(OnClickListener externalClickListener) {
		this.externalClickListener = externalClickListener;
	}

	public void loadConfig() {
		JindouManager.getInstance().fetchConfig(new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				applyConfig((JindouFloatConfig) data);
			}
			@Override
			public void onFail(String msg) {
			}
			public void applyConfig(JindouFloatConfig config) {
				if (config != null) {
					// Set before computeClicksDone, which subtracts from it.
					maxCount = config.getConfig();
					// Order matters: setCountEnough runs while dataLoaded is still false, so it
					// only records countEnough and shows the view; setCurrentClickTimes then marks
					// data loaded and may hide it again. A remain of 0 or less leaves the view
					// hidden.
					if (config.getRemain() > 0) {
						setCountEnough(true);
						setCurrentClickTimes(computeClicksDone(config.getRemain()));
					}
				}
			}
		});
	}

	/**
	 * 根据总配置与剩余可点击次数计算已点击次数
	 */
	private int computeClicksDone(int remain) {
		// Clamped at 0: maxCount 10 with remain 3 gives 7, with remain 12 gives 0.
		int done = maxCount - remain;
		return done < 0 ? 0 : done;
	}

	/**
	 * 设置当前已点击次数
	 */
	private void setCurrentClickTimes(int clickTimes) {
		dataLoaded = true;
		this.clickCount = clickTimes;
		// dataLoaded is already true here, so a hide below is reported through stopAndHide.
		if (clickTimes >= maxCount) {
			// 已点满，隐藏
			setVisibility(GONE);
			return;
		}

		reportState(STATE_SHOW);

		if (clickHelper == null) {
			createClickHelper();
		}

		refreshProgress();
		// First start of the timer; later starts come from onFinish or from setVisibility after a
		// hide.
		countDownTimer.start();
	}

	/**
	 * 更新已点击次数并可能隐藏
	 */
	private void updateClickCount(int count) {
		this.clickCount = count;
		if (this.clickCount >= maxCount) {
			setVisibility(GONE);
		} else {
			refreshProgress();
		}
	}

	/**
	 * 上报浮窗状态
	 */
	private void reportState(String state) {
		if (dataLoaded) {
			// Sends a float_pop_view event carrying the state string; a JSONException only prints
			// its trace and the event still goes out.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("float_pop_state", state);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			StatisticsManager.getInstance(getContext()).report("float_pop_view",jsonObject);
		}
	}

	/**
	 * 根据点击次数更新展示
	 */
	private void refreshProgress() {
		// At 0 clicks nothing is written, so the countdown from onTick stays visible.
		if (clickCount > 0) {
			showProgressText();
		}
	}

	private void showProgressText() {
		contentText.setText(clickCount + "/" + maxCount);
	}

	/**
	 * 设置是否可展示（请求到数据未点满则展示）
	 */
	private void setCountEnough(boolean enough) {
		this.countEnough = enough;
		// Before data loads, or while clicks remain, enough decides visibility; once clicks reach
		// maxCount, countEnough is cleared so later VISIBLE calls stay hidden.
		if (!dataLoaded || clickCount < maxCount) {
			if (enough) {
				setVisibility(VISIBLE);
			} else {
				setVisibility(GONE);
			}
		} else {
			this.countEnough = false;
			setVisibility(GONE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Any other request, including INVISIBLE or VISIBLE while countEnough is false, ends as
		// GONE.
		if (visibility == VISIBLE && countEnough) {
			if (hideReported && dataLoaded) {
				// Shown again after a hide stopped the timer: the countdown starts afresh.
				startCountdownToMidnight(Calendar.getInstance());
				countDownTimer.start();
			}
			hideReported = false;
			super.setVisibility(VISIBLE);
		} else {
			// 隐藏或不可展示时停止计时
			stopAndHide();
			super.setVisibility(GONE);
		}
	}

	private void stopAndHide() {
		if (!hideReported) {
			hideReported = true;
			countDownTimer.cancel();
			reportState(STATE_HIDE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this) {
			Activity activity;
			if (getContext() instanceof Activity) {
				activity = (Activity) getContext();
			} else {
				// Falls back to the SDK's top activity; with neither, no transition starts but the
				// click is still counted and reported.
				activity = SceneAdSdk.getTopActivity();
			}

			if (activity != null) {
				VideoAdTransitionBean adInfoBean = new VideoAdTransitionBean();
				adInfoBean.setAdId("220");
				adInfoBean.setCoin(JindouManager.getInstance().getCoin());
				VideoAdTransitionHelper.getInstance().startTransition(getContext(), adInfoBean, null);
			}

			// Only the count and the tag change here; the shown progress and the full check wait
			// for a RemainCountChangeEvent.
			clickCount++;
			v.setTag(clickCount);
			reportState(STATE_CLICK);

			if (externalClickListener != null) {
				externalClickListener.onClick(v);
			}
		}
		// Runs for every click, including those from other views.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtils.logw("yzh", "dispatchTouchEvent " + ev.getAction());
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes every touch away from child views so the whole pendant acts as one click target.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Also created in setCurrentClickTimes; this branch covers an attach after data has loaded
		// with no helper yet.
		if (clickHelper == null) {
			// 若已加载数据且未创建点击助手，则在附着到窗口时创建
			if (dataLoaded) {
				createClickHelper();
			}
		}

		// Registering here and unregistering on detach limits event handling to the attached
		// period.
		EventBus.getDefault().register(this);
	}

	private void createClickHelper() {
		// Clears the listener set in onFinishInflate so clicks reach onClick through the listener
		// given to ClickHelper instead.
		setOnClickListener(null);
		clickHelper = new ClickHelper(this);
		clickHelper.setClickListener(this::onClick);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		countDownTimer.cancel();
		if (clickHelper != null) {
			clickHelper.release();
		}
	}

	/**
	 * 监听全局剩余次数变化事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleReminCountChange(RemainCountChangeEvent event) {
		if (event == null) {
			return;
		}

		// Example: maxCount 10 and remain 4 give 6 clicks, text 6/10, view kept; remain 0 gives
		// 10, which hides it and clears countEnough.
		if (dataLoaded) {
			int remainCount = event.getRemainCount();
			int clicks = computeClicksDone(remainCount);

			updateClickCount(clicks);
			setCountEnough(remainCount > 0);
		}
	}
}
