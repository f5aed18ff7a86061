package unnamed;

import com.obraren.sceneadsdk.config.data.ConfigBean;

/**
 * Posted on EventBus when the SDK config changes (type 1 = config updated).
 */
public class ConfigUpdateEvent {

    private final int type;
    private final ConfigBean config;

    public ConfigUpdateEvent(int type, ConfigBean config) {
        this.type = type;
        this.config = config;
    }

    public int getType() {
        return type;
    }

    public ConfigBean getConfig() {
        return config;
    }
}
