package unnamed;

import android.content.Context;

/**
 * 协议处理器: handles one kind of skip protocol, a JSON text {"type": .., "param": {..}}.
 */
public abstract class SchemeHandler {

    /**
     * @return true when this handler claimed the protocol
     */
    public abstract boolean handle(Context context, String uri);
}
