package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper whose messages go to the given callback.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
