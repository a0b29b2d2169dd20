// Stand-in for xUtils 2 HttpUtils: sends a request with HttpURLConnection on a worker thread; callbacks run on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private static final int CHUNK = 16 * 1024;
    // xUtils' default, in ms
    private int timeout = 15000;

    /** Connect and read timeout in ms. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Any HTTP status reaches onSuccess with its statusCode; onFailure gets an HttpException with
     * the status when one was received before the failure, otherwise 0.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each call starts its own thread and returns nothing, whereas xUtils runs requests on a
        // shared thread pool and returns an HttpHandler that can cancel them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method.name());
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", params.getContentType());
                    final byte[] body = params.getBody();
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    for (int off = 0; off < body.length; off += CHUNK) {
                        final int end = Math.min(off + CHUNK, body.length);
                        out.write(body, off, end - off);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(body.length, end, true);
                            }
                        });
                    }
                    out.close();
                    status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[CHUNK];
                        for (int n; (n = in.read(b)) != -1; ) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    final ResponseInfo<String> info = new ResponseInfo<String>(
                            new String(buf.toByteArray(), StandardCharsets.UTF_8), status, conn.getResponseMessage());
                    conn.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final IOException e) {
                    final HttpException error = new HttpException(status, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
