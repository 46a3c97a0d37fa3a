// Stand-in for Fast Android Networking's ANRequest: a small working replacement. startDownload fetches the URL
// with HttpURLConnection on a background thread into dirPath/fileName and reports progress, completion or
// the error on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ANRequest {
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
        return this;
    }

    public void startDownload(final DownloadListener downloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dirPath, fileName);
                try {
                    download(file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadComplete();
                        }
                    });
                } catch (final ANError error) {
                    // A failed download leaves no file behind.
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onError(error);
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File file) throws ANError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new ANError("HTTP " + code + " for " + url);
            }
            final long totalBytes = connection.getContentLengthLong();
            new File(dirPath).mkdirs();
            long bytesSoFar = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    bytesSoFar += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(bytesSoFar, totalBytes);
                    }
                }
            }
            postProgress(bytesSoFar, totalBytes);
        } catch (IOException e) {
            throw new ANError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final long bytesDownloaded, final long totalBytes) {
        if (downloadProgressListener == null) {
            return;
        }
        final DownloadProgressListener listener = downloadProgressListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(bytesDownloaded, totalBytes);
            }
        });
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * The tag is dropped in this stub, so no request can be cancelled by its tag, unlike the
         * library, which keeps the tag for AndroidNetworking.cancel.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /**
         * The priority is ignored here and each download starts its own thread at once, unlike the
         * library, which queues requests by priority.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
