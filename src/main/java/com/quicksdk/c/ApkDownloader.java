/*
 * Downloads an APK over HTTP on a background thread into a per-product folder and reports progress
 * to the caller's Handler by message code: 2 once the size is known, 3 after each read, 5 on
 * completion, 6 after a cancel, and 4 with the exception message on failure. The file is written
 * under a timestamp name and renamed to the requested name only when the stream ends. The
 * downloading and cancelled flags are plain fields shared by the calling thread and the worker
 * thread.
 */
package com.quicksdk.c;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {

    private static final String TAG = "BaseLib U";
    private Activity activity;
    private Handler handler;
    private boolean downloading = false;
    private boolean cancelled = false;
    public String apkFileName = "";
    private String saveDirectory = "";// 此目录和活动一起初始化;
    private int totalMb = 0;
    /**
     * Both sizes are whole mebibytes from integer division, so anything under 1 MiB reads as 0.
     */
    private int downloadedMb = 0;

    public ApkDownloader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.saveDirectory = this.getSaveDirectory();//初始化apk文件保存路径;
    }

    /**
     * 开始下载;
     */
    public final void startDownload(final String downloadUrl, final String apkName) {
        // A call made while a download is running is ignored; the finally block clears the flag
        // again.
        if (!this.downloading) {
            this.downloading = true;
            Thread t = new Thread() {
                public final void run() {
                    try {
                        // 获取服务器连接;
                        URL u = new URL(downloadUrl);
                        HttpURLConnection c = (HttpURLConnection) u.openConnection();
                        c.setRequestProperty("Accept-Encoding", "identity");
                        c.connect();
                        // getContentLength gives -1 when the server sends no length, and -1 / 1024
                        // / 1024 is 0 in integer division.
                        int total = c.getContentLength();// 文件大小;
                        // For example, 5,500,000 bytes gives 5371 KiB and then 5 MB.
                        totalMb = total / 1024 / 1024;
                        handler.sendMessage(handler.obtainMessage(2));

                        // 开始下载文件;
                        InputStream is = c.getInputStream();
                        // A millisecond timestamp name keeps a partial file from taking the final
                        // APK name.
                        apkFileName = System.currentTimeMillis() + ".apk";// 设置临时文件名, 下载完成重命名;
                        File f = new File(saveDirectory, apkFileName);
                        FileOutputStream fos = new FileOutputStream(f);

                        int count = 0;
                        byte[] buffer = new byte[512];
                        do {
                            int numRead = is.read(buffer);
                            count += numRead;
                            downloadedMb = count / 1024 / 1024;// 更新进度;
                            handler.sendMessage(handler.obtainMessage(3));

                            // A read of zero or fewer bytes is treated as the end of the stream.
                            if (numRead <= 0) {
                                // 下载完成,重命名;
                                f.renameTo(new File(saveDirectory, apkName));
                                handler.sendEmptyMessage(5);
                                break;
                            } else {
                                fos.write(buffer, 0, numRead);// 写入文件;
                            }
                        } while (!cancelled);

                        // Removes the partial temporary file and resets the flag so the same
                        // downloader can run again.
                        if (cancelled) {
                            deleteApk();
                            cancelled = false;
                            handler.sendEmptyMessage(6);
                        }

                        // 移除文件缓冲;
                        fos.close();
                        is.close();
                    } catch (Exception ex) {
                        Log.e(TAG, "beginDownload ex");
                        ExUtils.printThrowableInfo(ex);

                        // Code 4 carries the exception message as the message object.
                        handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));

                        deleteApk();
                    } finally {
                        Log.d(TAG, "download finish");
                        downloading = false;
                    }
                }
            };
            t.start();
        }
    }

    public final void cancel() {
        // Only sets a flag: the worker checks it after writing its current chunk.
        this.cancelled = true;
    }

    public final int getDownloadedMb() {
        return this.downloadedMb;
    }

    public final int getTotalMb() {
        return this.totalMb;
    }

    private void deleteApk() {
        // Uses the temporary timestamp name, so a file that was already renamed is not touched.
        File f = new File(this.saveDirectory, apkFileName);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 获取文件保存路径;
     */
    public final String getSaveDirectory() {
        String productCode = AppConfig.getInstance().getProductCode();// 游戏产品码;

        String path = "/gameApk/" + productCode;// 文件存放目录;
        // For product code P, the folder is external storage plus /gameApk/P when it is mounted,
        // or the activity cache folder plus /gameApk/P when it is not.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 如果可用，则在外部存储卡存储;
            path = Environment.getExternalStorageDirectory() + path;
        } else {
            // 否则存储到本地缓存目录;
            path = this.activity.getCacheDir() + path;
        }

        File tempFileDirectory = new File(path);
        if (!tempFileDirectory.exists()) {
            tempFileDirectory.mkdirs();// 创建文件目录;
        }

        Log.e("quicksdk", "path:" + path);

        return path;
    }
}
