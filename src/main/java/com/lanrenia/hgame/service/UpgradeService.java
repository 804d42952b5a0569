/*
 * Downloads an update APK on a worker thread, shows its progress in an ongoing notification and
 * starts installation when the download finishes. A start or bind supplies an Upgrade.Data, and
 * readIntent turns it into the URL, directory and target file path. The client then calls
 * startDownload on the returned binder, which builds the notification before it starts the thread.
 * The thread writes progress and the end flag into shared fields and posts messages to a
 * main-thread Handler, which updates or cancels the notification and installs the file.
 */
package com.lanrenia.hgame.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lanrenia.hgame.data.model.Upgrade;
import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.util.ApkInstaller;
import com.lanrenia.sdk.util.LogUtil;
import com.lanrenia.sdk.util.StoragePathUtil;
import com.lanrenia.sdk.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * APK下载服务
 */
public class UpgradeService extends Service {

    private final LogUtil logger = LogUtil.getInstance();

    /**
     * Set to the service itself, this is the Context used for storage paths, notifications, toasts
     * and installation.
     */
    private Context context = this;

    private boolean downloadCompleted = false;
    /**
     * Serves both as the id in every notify and cancel call and as the defaults mask, where 0
     * requests no default sound, vibration or lights.
     */
    private final int defaultValue = 0;
    private static final int HANDLER_MSG_NOTIFI_UPGRADE_FILE = 0;
    private static final int HANDLER_MSG_NOTIFI_UPDATE_PROGRESS = 1;
    private static final int HANDLER_MSG_NOTIFI_UPDATE_FAIL = 2;

    private UpgradeBinder binder;

    /**
     * Built by showNotification; the progress handler edits its contentView, so it must exist
     * before the first progress message arrives.
     */
    private Notification notification;

    /**
     * Fallback used by readIntent when the intent carries no "EXTRAS"; because it is public and
     * static, it can be set before the service starts.
     */
    public static Upgrade.Data upgradeData;

    private NotificationManager notificationManager;

    private String apkDirectory;     //apk下载目录
    private String downloadPath;     //下载路径
    private String apkFilePath;      //Apk文件路径（完整路径）
    private Thread downloadThread;   //下载APK线程
    /**
     * Set on success or on failure, and it also ends the copy loop; isFinished reports it.
     */
    private boolean downloadEnded;   //下载结束标记(完成或失败)

    /**
     * Percent downloaded; lastReportedProgress holds the last value sent to the handler, so at
     * most one message is posted per whole percent.
     */
    private int progress;
    private int lastReportedProgress;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new UpgradeBinder();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.info("onStartCommand(Intent intent, int flags, int startId)");
        readIntent(intent);
        // Starting the service only stores paths, and the download begins through the binder. If
        // the system restarts the service with a null intent, readIntent falls back to
        // upgradeData.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.info("onBind(Intent intent)");
        // Each bind reads the intent again, so a later bind with new data replaces the paths; it
        // returns the single binder made in onCreate.
        readIntent(intent);
        return binder;
    }

    private void readIntent(Intent intent) {
        // Intent 中没有数据时使用静态的 upgradeData; 两者都没有时(如系统以空 intent 重启)不读
        Upgrade.Data ugData = intent == null ? null : intent.getParcelableExtra("EXTRAS");
        if (ugData == null) {
            ugData = upgradeData;
        }
        if (ugData == null) {
            return;
        }
        // Already normalized by Upgrade.Data: backslashes are removed and a scheme is added when
        // one is missing.
        downloadPath = ugData.getDownload_path();
        apkDirectory = ugData.getApkDirectory();
        if (TextUtils.isEmpty(apkDirectory)) {
            apkDirectory = StoragePathUtil.getStoragePath(context);
            logger.warn("apkDirectory is null");
        }
        // Example: directory D and file name Game_121.2.apk give D/Game_121.2.apk.
        apkFilePath = apkDirectory + "/" + ugData.getFileName();

        logger.debug(downloadPath + "@" + apkDirectory + "@" + apkFilePath);
    }

    @SuppressLint("InlinedApi")
    private void showNotification() {
        // Posts an ongoing notification with the custom upgrade layout under id defaultValue; the
        // handler later refreshes this same object.
        NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(context);
        mCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mCompatBuilder.setTicker("开始下载更新");
        mCompatBuilder.setWhen(System.currentTimeMillis());

        // 自定义Notification布局
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notifi_upgrade);
        contentView.setImageViewResource(R.id.notifi_upgrade_icon, R.mipmap.ic_launcher);
        mCompatBuilder.setContent(contentView);

        mCompatBuilder.setContentIntent(createPendingIntent(2));
        mCompatBuilder.setDefaults(defaultValue);
        mCompatBuilder.setOngoing(true);
        // 发送通知
        notification = mCompatBuilder.build();
        notificationManager.notify(defaultValue, notification);

    }

    /**
     * 建立PendingIntent
     */
    public PendingIntent createPendingIntent(int flags) {
        // Uses request code 1 and an empty Intent, and passes the caller's value as the
        // PendingIntent flags.
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }

    private void downloadApk(final String apkDownloadUrl, final String apkDirectory, final String apkPath) {
        // Starts a new thread that creates the directory and then streams the URL into apkPath in
        // 1024-byte chunks; it reports progress, success and failure only through handler
        // messages.
        Runnable mDownApkRunnable = new Runnable() {
            @Override
            public void run() {
                URL url;
                try {
                    url = new URL(apkDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(apkDirectory);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(apkPath);
                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算下载进度
                        progress = (int) (((float) count / length) * 100);
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_MSG_NOTIFI_UPDATE_PROGRESS;
                        msg.arg1 = progress;
                        // Throttle example: with lastReportedProgress at 49, a reading of 49 posts
                        // nothing, while 50 posts a message and records 50.
                        if (progress >= lastReportedProgress + 1) {
                            handler.sendMessage(msg);
                            lastReportedProgress = progress;
                        }
                        // read returns -1 at the end of the stream; the finish message is sent and
                        // the loop exits before anything more is written.
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(HANDLER_MSG_NOTIFI_UPGRADE_FILE);
                            downloadEnded = true;
                            break;
                        }
                        // Writes only the bytes this read returned, since the last chunk may be
                        // shorter than the buffer.
                        fos.write(buf, 0, numread);
                    } while (!downloadEnded);
                    fos.close();
                    is.close();
                } catch (MalformedURLException e) {
                    ToastUtil.showToast(context,"下载地址错误");
                    e.printStackTrace();
                    downloadEnded = true;
                    handler.sendEmptyMessage(HANDLER_MSG_NOTIFI_UPDATE_FAIL);
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadEnded = true;
                    handler.sendEmptyMessage(HANDLER_MSG_NOTIFI_UPDATE_FAIL);
                }
            }
        };
        // Kept so that startDownload can tell whether a download is still running.
        downloadThread = new Thread(mDownApkRunnable);
        downloadThread.start();
    }

    /**
     * 安装Apk
     *
     * @param apkPath:Apk文件的完整路径
     */
    private void installApk(String apkPath) {
        File file = new File(apkPath);
        if (file.exists()) {
            ApkInstaller.install(context, file);
        }
    }

    /**
     * Created on the thread that builds the service, which is the main thread, so notification
     * updates and installation run there while the download thread only posts messages.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_NOTIFI_UPGRADE_FILE:
                    // Removes the progress notification before handing the finished file to the
                    // installer.
                    notificationManager.cancel(defaultValue);
                    installApk(apkFilePath);
                    break;
                case HANDLER_MSG_NOTIFI_UPDATE_FAIL:
                    notificationManager.cancel(defaultValue);
                    break;
                case HANDLER_MSG_NOTIFI_UPDATE_PROGRESS:
                    int progress = msg.arg1;
                    // Below 100 only the text and the bar change; the notify call after the branch
                    // reposts under the same id and replaces the shown notification.
                    if (progress < 100) {
                        logger.debug("progress==" + progress);
                        RemoteViews contentview = notification.contentView;
                        contentview.setTextViewText(R.id.notifi_upgrade_progress_text, progress
                                + "%");
                        contentview.setProgressBar(R.id.notifi_upgrade_progress, 100, progress,
                                false);
                    } else {

                        logger.info("下载完毕!");
                        // At 100 the notification becomes auto-cancel and the service asks to
                        // stop; a service that is still bound keeps running until it is unbound.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        stopSelf();
                        downloadCompleted = true;
                    }
                    notificationManager.notify(defaultValue, notification);
                    break;
            }
            return false;
        }
    });

    public class UpgradeBinder extends Binder {
        public void startDownload() {
            // Ignores the call while a download thread is alive; otherwise it resets the counters
            // and the end flag, then shows the notification and starts a new thread.
            if (downloadThread == null || !downloadThread.isAlive()) {

                progress = 0;
                lastReportedProgress = 0;
                downloadEnded = false;
                showNotification();
                downloadApk(downloadPath, apkDirectory, apkFilePath);
            }
        }

        public boolean isFinished() {
            // Returns true after success and after failure alike, so the caller cannot tell the
            // two apart.
            return downloadEnded;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
