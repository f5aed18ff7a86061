/*
 * Builds the download path for a version's package; for example, version 1.2 gives
 * <filesDir>/Download/animal_elimination_1.2.apk.
 */
package com.tornetra.animal_elimination.utils;

import android.os.Environment;

import com.tornetra.animal_elimination.AppContext;

import java.io.File;

/**
 * 文件路径
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 新版本安装包的保存路径（应用私有目录，经 FileProvider 的 files-path 交给安装器） */
    public static String apkFilePath(String versionName) {
        // Only the path is built; the directory is not created here.
        File dir = new File(AppContext.getInstance().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "animal_elimination_" + versionName + ".apk").getAbsolutePath();
    }
}
