/*
 * Downloads a URL's body over HTTP GET on the shared worker and reports each stage to a
 * RequestDataListener on the main thread. request queues one task that posts OnThreadStart,
 * downloads, posts either OnFail or onNetworkConnected plus OnDownloadComplete, and finally posts
 * OnThreadEnd. All posts go through one main-looper Handler, so they run in that order. The worker
 * counts tasks handed in and not yet finished, and download is also used by RequestArrayData.
 */
package io.bluemoon.common.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP GET of a URL built by InitUrlHelper, on a worker thread.
 */
public class RequestData {

    private static RequestData instance = new RequestData();

    /**
     * Runs every download (RequestArrayData and FileUploader share it).
     */
    public static final Worker worker = new Worker();

    /**
     * Wraps a cached thread pool, which starts a new thread whenever none is idle, and counts the
     * tasks it was given.
     */
    public static class Worker implements Executor {
        private final Executor pool = Executors.newCachedThreadPool();
        private final AtomicInteger pending = new AtomicInteger();

        @Override
        public void execute(final Runnable task) {
            // Counted before the task is handed on, so a task that is queued but not started still
            // shows in getPending. The decrement sits in finally, so a task that throws is still
            // counted as done.
            pending.incrementAndGet();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        pending.decrementAndGet();
                    }
                }
            });
        }

        /**
         * Downloads handed in and not yet done; the tests and the start command wait on it.
         */
        public int getPending() {
            return pending.get();
        }
    }

    public static RequestData get() {
        return instance;
    }

    /**
     * @param isCallbackOnMainThread not used; the listener always runs on the main thread
     */
    public void request(String url, boolean isCallbackOnMainThread, RequestDataListener listener) {
        request(url, listener);
    }

    public void request(final String url, final RequestDataListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                call(main, listener, 0);
                String raw = null;
                try {
                    raw = download(url);
                } catch (IOException e) {
                    System.out.println("RequestData 에러 : " + e);
                }
                if (raw == null) {
                    call(main, listener, 3);
                } else {
                    call(main, listener, 1);
                    String result;
                    try {
                        // optString turns any value under "result" into text and gives an empty
                        // result when the key is missing. An answer that isn't a JSON object also
                        // ends as an empty result, yet OnDownloadComplete still runs with the raw
                        // body.
                        result = new JSONObject(raw).optString("result");
                    } catch (Exception e) {
                        result = "";
                    }
                    final String r = result;
                    final String rawJson = raw;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked here because this post does not go through call, which holds
                            // the null check for the other callbacks.
                            if (listener != null)
                                listener.OnDownloadComplete(r, rawJson);
                        }
                    });
                }
                call(main, listener, 4);
            }
        });
    }

    private void call(Handler main, final RequestDataListener listener, final int step) {
        if (listener == null)
            return;
        main.post(new Runnable() {
            @Override
            public void run() {
                // Step 4, or any step not listed, falls to OnThreadEnd.
                switch (step) {
                    case 0: listener.OnThreadStart(); break;
                    case 1: listener.onNetworkConnected(); break;
                    case 3: listener.OnFail(); break;
                    default: listener.OnThreadEnd(); break;
                }
            }
        });
    }

    /**
     * Returns the body of a 200 answer, or null for any other status.
     */
    static String download(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 seconds to connect and 20 seconds between reads; a timeout throws an
        // IOException, which the callers log and treat like a failed download.
        con.setConnectTimeout(10000);
        con.setReadTimeout(20000);
        try {
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including the null return for a non-200 status.
            con.disconnect();
        }
    }
}
