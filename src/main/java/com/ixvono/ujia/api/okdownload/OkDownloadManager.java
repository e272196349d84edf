package com.ixvono.ujia.api.okdownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvono.ujia.api.OKHttpManager;
import com.ixvono.ujia.util.SDCardFileUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a request's url to its file with the shared OkHttp client. Enqueueing the same request
 * object again moves it through the OkDownloadStatus states: a new request starts (onStart with the
 * file size, -1 when unknown), a running one pauses (onPause), a paused one restarts (onRestart) and
 * goes on from the bytes already in the file with an HTTP Range header, and a finished one only
 * reports onFinish. While data arrives, onProgress(increaseSize, currentSpeed, loadedSize) reports
 * the bytes added since the last report, the speed in bytes per second and the bytes in the file,
 * at most every 200 ms and once more before onFinish. A failure reports onError and leaves the
 * request paused, so enqueueing it again resumes it. Every callback runs on the main thread.
 */
public class OkDownloadManager {

    private static final long PROGRESS_INTERVAL = 200;

    private static OkDownloadManager instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // OkDownloadStatus of every request enqueued so far, and the call of each running one
    private final Map<OkDownloadRequest, Integer> statuses = new HashMap<OkDownloadRequest, Integer>();
    private final Map<OkDownloadRequest, Call> calls = new HashMap<OkDownloadRequest, Call>();

    private OkDownloadManager() {
    }

    public static OkDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OkDownloadManager.class) {
                if (instance == null) {
                    instance = new OkDownloadManager();
                }
            }
        }
        return instance;
    }

    public void enqueue(final OkDownloadRequest request, final OkDownloadEnqueueListener listener) {
        synchronized (this) {
            Integer status = statuses.get(request);
            if (status == null) {
                statuses.put(request, OkDownloadStatus.START);
                start(request, listener, false);
            } else if (status == OkDownloadStatus.START) {
                statuses.put(request, OkDownloadStatus.PAUSE);
                Call call = calls.remove(request);
                if (call != null) {
                    call.cancel();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPause();
                    }
                });
            } else if (status == OkDownloadStatus.PAUSE) {
                statuses.put(request, OkDownloadStatus.START);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRestart();
                    }
                });
                start(request, listener, true);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Starts the call; a resumed one asks only for the bytes after those already in the file.
     * Called holding the lock.
     */
    private void start(final OkDownloadRequest request, final OkDownloadEnqueueListener listener,
                       final boolean resume) {
        final File file = new File(request.getFilePath());
        final long offset = resume && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        final Call call = OKHttpManager.getInstance().getHttpClient().newCall(builder.build());
        calls.put(request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request httpRequest, IOException e) {
                fail(request, call, listener, new OkDownloadError(OkDownloadError.ERROR_IO, e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                save(request, call, listener, response, file, offset, resume);
            }
        });
    }

    private void save(OkDownloadRequest request, Call call, final OkDownloadEnqueueListener listener,
                      Response response, File file, long offset, boolean resume) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (response.code() == 416 && offset > 0) {
                // 文件已下载完整
                finish(request, call, listener, 0, 0, offset);
                return;
            }
            if (!response.isSuccessful()) {
                fail(request, call, listener, new OkDownloadError(response.code(), response.message()));
                return;
            }
            // A server that ignores the Range header sends the whole file again from byte 0.
            boolean append = response.code() == 206;
            long loaded = append ? offset : 0;
            long contentLength = response.body().contentLength();
            final long total = contentLength < 0 ? -1 : loaded + contentLength;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            synchronized (this) {
                if (calls.get(request) != call) {
                    return;
                }
                out = new FileOutputStream(file, append);
            }
            if (!resume) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart((int) total);
                    }
                });
            }
            in = response.body().byteStream();
            long startTime = now();
            long lastTime = startTime;
            long first = loaded;
            long reported = loaded;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                synchronized (this) {
                    // Paused (or restarted by a newer call): this call writes nothing more.
                    if (calls.get(request) != call) {
                        return;
                    }
                    out.write(buffer, 0, len);
                }
                loaded += len;
                long time = now();
                if (time - lastTime >= PROGRESS_INTERVAL) {
                    progress(listener, loaded - reported, speed(loaded - first, time - startTime), loaded);
                    reported = loaded;
                    lastTime = time;
                }
            }
            out.flush();
            finish(request, call, listener, loaded - reported,
                    speed(loaded - first, now() - startTime), loaded);
        } catch (IOException e) {
            fail(request, call, listener, new OkDownloadError(OkDownloadError.ERROR_IO, e.getMessage()));
        } finally {
            SDCardFileUtils.close(in);
            SDCardFileUtils.close(out);
            SDCardFileUtils.close(response.body());
        }
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private static long speed(long bytes, long millis) {
        return bytes * 1000 / Math.max(1, millis);
    }

    private void progress(final OkDownloadEnqueueListener listener, final long increase,
                          final long speed, final long loaded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress((int) increase, speed, loaded);
            }
        });
    }

    private void finish(OkDownloadRequest request, Call call, final OkDownloadEnqueueListener listener,
                        long increase, long speed, long loaded) {
        synchronized (this) {
            if (calls.get(request) != call) {
                return;
            }
            calls.remove(request);
            statuses.put(request, OkDownloadStatus.FINISH);
        }
        if (increase > 0) {
            progress(listener, increase, speed, loaded);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }

    /**
     * Reports the error unless the call was paused meanwhile; the request is left paused.
     */
    private void fail(OkDownloadRequest request, Call call, final OkDownloadEnqueueListener listener,
                      final OkDownloadError error) {
        synchronized (this) {
            if (calls.get(request) != call) {
                return;
            }
            calls.remove(request);
            statuses.put(request, OkDownloadStatus.PAUSE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
