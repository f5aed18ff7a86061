/*
 * Keeps the list of package priority rules in memory. start first loads the cached JSON on a
 * background executor and then requests fresh data; a successful response replaces the list and,
 * if the list is not empty, rewrites the cache. Every read and write of the list locks on
 * LockScreenBatteryState.class. A rule for this app's own package also sets the lock interval in
 * the config.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.model.PopupRule;
import com.obraren.sceneadsdk.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 与锁屏模块进行对接的类， 实现该类的接口
 */
final class PriorityManager implements PriorityProvider {

    /**
     * Guarded by the LockScreenBatteryState.class monitor, not by this object.
     */
    private final List<PopupRule> priorities;
    /**
     * Volatile because network callbacks clear it on one thread while getPriority reads it on
     * another.
     */
    private volatile boolean pendingFetch;

    PriorityManager() {
        this.priorities = new ArrayList<>();
        // Stays true until a response that contains a "prioritys" array arrives, so lookups
        // trigger fetches until then.
        pendingFetch = true;
    }

    /**
     * 加载缓存并请求优先级数据
     */
    @Override
    public void start() {
        // Runs asynchronously, so start returns right after queuing this load and issuing the
        // request.
        loadCachedPriorities();

        fetchPriorities();
    }

    /**
     * 请求优先级数据, 解析并缓存
     */
    @Override
    public void fetchPriorities() {

        // Gets the shared requester, newly reset, and sends the priority GET with this instance's
        // callbacks.
        LockScreenManager.getConfigRequest()
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }

                    public void parseResponse(JSONObject response) {
                        JSONArray ary = response.optJSONArray("prioritys");
                        // A response without this array leaves both the list and pendingFetch
                        // unchanged, so later lookups fetch again.
                        if (ary == null) {
                            return;
                        }
                        parsePriorities(ary);
                        // Set even when the array was empty; parsePriorities then leaves the old
                        // list in place, and the list that remains is written back to the cache.
                        pendingFetch = false;
                        // 列表为空则不缓存
                        if (priorities.isEmpty()) {
                            return;
                        }
                        JSONArray priorityArray = new JSONArray();
                        // The same lock as parsePriorities, so the list cannot change while it is
                        // being serialized.
                        synchronized (LockScreenBatteryState.class) {
                            for (PopupRule priority : priorities) {
                                priorityArray.put(priority.toJson());
                            }
                        }
                        // Saves a copy of the current list, which loadCachedPriorities reads back
                        // on the next start.
                        LockScreenManager.getPreferences().setPriorityData(priorityArray.toString());
                    }

                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; pendingFetch stays true, so the next getPriority
                        // call retries the fetch.
                        LogUtils.loge(PriorityManager.class.getSimpleName(), error);
                    }
                })
                .requestPriority();
    }

    @Override
    public Integer getPriority(String packageName) {
        // While no fetch has succeeded, every lookup sends a new request and returns null, even if
        // cached rules are already loaded.
        if (pendingFetch) {
            fetchPriorities();
            return null;
        }
        Integer result = null;
        synchronized (LockScreenBatteryState.class) {
            for (PopupRule p : priorities) {
                // The first rule whose package matches wins; if none matches, the result is null.
                if (p.getPkgName().equals(packageName)) {
                    result = p.getPriority();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 加载已缓存的优先级数据
     */
    private void loadCachedPriorities() {
        // Reads the preferences off the calling thread; the parsed rules fill the same list that
        // the network response uses.
        BlurExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String contents = LockScreenManager.getPreferences().getPriorityData();
                // No cache yet, as on a first run, so the list stays empty until the fetch
                // succeeds.
                if (TextUtils.isEmpty(contents)) {
                    return;
                }
                try {
                    JSONArray priorityArray = new JSONArray(contents);
                    parsePriorities(priorityArray);
                } catch (JSONException e) {
                    LogUtils.loge(PriorityManager.class.getSimpleName(), e);
                }
            }
        });
    }

    private void parsePriorities(JSONArray ary) {
        // A null or empty array returns early without clearing, so the existing rules are kept.
        if (ary == null || ary.length() == 0) {
            return;
        }

        synchronized (LockScreenBatteryState.class) {
            // The old rules are dropped only once there is a non-empty array to replace them.
            priorities.clear();
            for (int i = 0; i < ary.length(); i++) {
                JSONObject obj = ary.optJSONObject(i);
                // Entries that are not JSON objects are skipped, and parsing continues with the
                // next one.
                if (obj == null) {
                    continue;
                }
                try {
                    PopupRule priority = new PopupRule();
                    priority.parseJson(obj);
                    priorities.add(priority);
                    // 是否是自身包名的数据
                    if (TextUtils.equals(SceneAdSdk.getApplication().getPackageName(),
                                         priority.getPkgName())) {
                        // Interval seconds become milliseconds: an interval of 30 gives 30 * 1000
                        // = 30000. If several rules match this package, the last one wins.
                        LockScreenManager.getConfig().setLockInterval(priority.getIntervalSeconds() * PowerSaveConstants.ONE_SECOND_MILLIS);
                    }
                } catch (Exception e) {
                    // A failing entry is logged and skipped; entries already added stay in the
                    // list.
                    LogUtils.loge(PriorityManager.class.getSimpleName(), e);
                }
            }
        }
    }
}
