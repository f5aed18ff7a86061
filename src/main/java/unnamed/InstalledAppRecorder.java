/*
 * Keeps a LitePal table of package names with install times and serves the newest ones that are
 * still installed. recordInstalledApp replaces any older row for the same package, and
 * getRecentInstalledApps prunes rows for apps no longer present. hasInstalledApps only reports
 * whether any row exists. Every database error is swallowed, so callers get empty or false results
 * rather than exceptions.
 */
package unnamed;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.litepal.model.AdGuideInstallApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 安装应用记录器单例
 * 
 * 负责应用安装记录的存储、查询和管理
 */
public class InstalledAppRecorder {

    private static final Object lock = new Object();
    private static InstalledAppRecorder instance;

    private InstalledAppRecorder() {
    }

    public static InstalledAppRecorder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InstalledAppRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 记录应用安装信息
     * @param packageName 应用包名
     */
    public void recordInstalledApp(String packageName) {
        if (packageName == null) {
            return;
        }
        
        try {
            // Deleting first keeps one row per package, and the fresh row gets a higher id, so the
            // package moves to the front of the id-descending order.
            deleteInstalledApp(packageName);
            AdGuideInstallApp record = new AdGuideInstallApp();
            record.setPackageName(packageName);
            record.setInstallTime(new Date(System.currentTimeMillis()));
            record.save();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 获取最近安装的应用列表
     * @param limit 限制结果数量
     * @return 应用包名列表
     */
    public List<String> getRecentInstalledApps(int limit) {
        List<String> packageNames = new ArrayList<>();
        
        try {
            List<AdGuideInstallApp> records = LitePal.where("packageName != ?", "")
                    .order("id desc")
                    .limit(limit)
                    .find(AdGuideInstallApp.class);
            
            if (records == null) {
                return packageNames;
            }

            // 遇到第一个未安装的应用后，其后的记录都会被删除
            boolean hasNotInstalled = false;
            for (AdGuideInstallApp record : records) {
                String packageName = record.getPackageName();
                if (AppLaunchUtils.isAppInstalled(SceneAdSdk.getApplication(), packageName) && !hasNotInstalled) {
                    packageNames.add(packageName);
                    continue;
                }
                hasNotInstalled = true;
                deleteInstalledApp(packageName);
            }

            // After a pruning pass the list may be short, so the query reruns on the remaining
            // rows. Each pass that deletes removes at least one row, so recursion ends once a pass
            // finds every row installed. Example: limit 3 with rows A installed, B missing, C
            // installed deletes B and C, and the rerun returns A plus the next two older rows.
            if (hasNotInstalled) {
                packageNames.clear();
                packageNames.addAll(getRecentInstalledApps(limit));
            }
        } catch (Exception e) {
            // 忽略异常
        }

        return packageNames;
    }

    /**
     * 删除应用安装记录
     * @param packageName 应用包名
     */
    public void deleteInstalledApp(String packageName) {
        if (packageName == null) {
            return;
        }
        
        try {
            LitePal.deleteAll(AdGuideInstallApp.class, "packageName = ?", packageName);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 是否存在安装应用记录
     * @return true表示存在，false表示不存在
     */
    public boolean hasInstalledApps() {
        try {
            // True for any stored row, even one whose app has since been uninstalled.
            return LitePal.findFirst(AdGuideInstallApp.class) != null;
        } catch (Exception e) {
            // 忽略异常
            return false;
        }
    }
}
