/*
 * Runs each started download on a shared pool of three threads: it opens the URL with the timeouts
 * in PRDownloader.config, throws on a non-2xx HTTP status, streams into fileName plus ".temp" in
 * dirPath, then renames that file. Start, progress, completion and error callbacks are posted to
 * the main looper, so they arrive in the order posted.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stand-in for the PRDownloader library, which the package registries here do not serve: only the
 * members that RomMgr calls.
 */
public class DownloadRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Nothing here cancels a download, so the listener is never called.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    /**
     * Downloads on a worker thread into a temporary file, renamed to fileName once complete. Every
     * listener is called on the main thread.
     */
    public int start(final OnDownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    mainHandler.post(listener::onDownloadComplete);
                } catch (final Exception e) {
                    mainHandler.post(() -> listener.onError(new Error(e.toString())));
                }
            }
        });
        return nextId.getAndIncrement();
    }

    private void download() throws Exception {
        if (onStartOrResumeListener != null) mainHandler.post(onStartOrResumeListener::onStartOrResume);
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(PRDownloader.config.connectTimeout);
        connection.setReadTimeout(PRDownloader.config.readTimeout);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code / 100 != 2) throw new Exception("HTTP " + code);
        }
        long total = connection.getContentLengthLong();
        File dir = new File(dirPath);
        dir.mkdirs();
        File temp = new File(dir, fileName + ".temp");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (onProgressListener != null) {
                    final Progress progress = new Progress(current, total);
                    mainHandler.post(() -> onProgressListener.onProgress(progress));
                }
            }
        } catch (Exception e) {
            temp.delete();
            throw e;
        }
        if (!temp.renameTo(new File(dir, fileName))) throw new Exception("cannot write " + fileName);
    }
}
