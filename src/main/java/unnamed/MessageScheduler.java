package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers empty messages to the callback on the main looper after a delay.
 */
public class MessageScheduler {

    private final Handler handler;

    public MessageScheduler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void schedule(int what, long delayMs) {
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    public void cancel(int what) {
        handler.removeMessages(what);
    }
}
