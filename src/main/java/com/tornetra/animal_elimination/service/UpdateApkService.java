/*
 * Service that downloads a new install package and then asks the system installer to open it. Each
 * start command reads a URL and a target path from the intent, runs the transfer on its own
 * thread, and posts the outcome back to the main thread. There the install starts and the service
 * stops once no downloads remain. The counter is only touched on the main thread, so it needs no
 * lock.
 */
package com.tornetra.animal_elimination.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppLog;

/**
 * 下载新版本安装包到 downloadFilePath，完成后通过 FileProvider 请求安装
 */
public class UpdateApkService extends Service {

    /**
     * Must match the authority of the app's declared FileProvider, or getUriForFile throws.
     */
    public static final String AUTHORITY = "com.tornetra.animal_elimination.fileprovider";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Downloads started but not yet reported back; the service stops only when this is zero.
     */
    private int mRunningDownloads;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
        final String downloadFilePath = intent == null ? null : intent.getStringExtra("downloadFilePath");
        // A null intent or a missing extra ends this command without work, stopping the service if
        // nothing else is downloading.
        if (downloadUrl == null || downloadFilePath == null) {
            stopSelfIfIdle(startId);
            return START_NOT_STICKY;
        }
        // Incremented before the thread starts, so another command's stopSelfIfIdle cannot stop
        // the service during this download.
        mRunningDownloads++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(downloadFilePath);
                final boolean ok = download(downloadUrl, file);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRunningDownloads--;
                        if (ok) {
                            install(file);
                        }
                        stopSelfIfIdle(startId);
                    }
                });
            }
        }, "UpdateApkDownload").start();
        return START_NOT_STICKY;
    }

    /**
     * stopSelf(startId) stops only when startId is the latest one received, so an older command
     * finishing cannot end the service while a newer one runs.
     */
    private void stopSelfIfIdle(int startId) {
        if (mRunningDownloads == 0) {
            stopSelf(startId);
        }
    }

    private boolean download(String downloadUrl, File file) {
        File dir = file.getParentFile();
        // A parent directory that still doesn't exist after mkdirs aborts the download.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            AppLog.e("cannot create " + dir);
            return false;
        }
        // Bytes go to a .part sibling that is renamed only after a full read, so a half-written
        // file never sits at the final path.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only 2xx passes; for example 404 / 100 = 4 fails with "HTTP 404".
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // && binds tighter than ||: an old file that cannot be deleted fails at once;
            // otherwise the rename itself must succeed.
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot move download to " + file);
            }
            return true;
        } catch (IOException e) {
            AppLog.e("download " + downloadUrl + " failed: " + e);
            // Any failure removes the partial file so the next attempt starts clean.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void install(File file) {
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service; the read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
