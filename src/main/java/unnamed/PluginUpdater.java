/*
 * Posts the host version to the plugin update endpoint and runs a completion callback whether the
 * request succeeds or fails. The returned plugin list is only counted in the log, so callers
 * continue through onDone alone.
 */
package unnamed;

import android.content.Context;

import com.tornetra.animal_elimination.http.HttpRequester;
import com.tornetra.animal_elimination.http.bean.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件更新检查：把宿主版本发给服务端，拿到插件列表，无论结果如何最后执行 onDone
 */
public final class PluginUpdater {

    private static final String PATH = "/callshow-account/api/plugin/update";

    /**
     * Not volatile, because getInstance is synchronized and every creation and read of this field
     * goes through the class lock.
     */
    private static PluginUpdater sInstance;

    /** 服务端返回的一个插件 */
    public static class PluginInfo {
        private String name;
        private int version;
        private String downUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }
    }

    private PluginUpdater() {
    }

    /**
     * The context argument is ignored, and the instance holds no state, so all callers share one
     * object.
     */
    public static synchronized PluginUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginUpdater();
        }
        return sInstance;
    }

    /**
     * onDone is run on both the success path and the error path, so a caller waiting on it
     * continues either way.
     */
    public void checkPluginUpdate(Context context, int hostVersion, final Runnable onDone) {
        Map<String, Object> body = new HashMap<>();
        body.put("hostVersion", hostVersion);
        HttpRequester.post(PATH, body, new HttpCallback<HttpResult<List<PluginInfo>>>() {
            @Override
            public void onSuccess(HttpResult<List<PluginInfo>> response) {
                List<PluginInfo> plugins = response.getData();
                // A null data list logs a count of 0 instead of throwing.
                AppLog.d("plugins from server: " + (plugins == null ? 0 : plugins.size()));
                onDone.run();
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppLog.e("plugin update check failed: " + throwable);
                onDone.run();
            }
        });
    }
}
