/*
 * Sends POST requests through one xUtils HttpUtils client and turns its callbacks into
 * OnResponseListener calls. Each public method builds or takes RequestParams, calls send, and
 * supplies an anonymous callback. That callback forwards onStart and treats status 200, or status
 * 0 with a cached result, as success. All other outcomes are reported through onFailed with a code
 * and message. A null listener is allowed; outcomes are then dropped, apart from the error log in
 * onFailure.
 */
package com.zalnetix.liver.network;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

/**
 * 网络请求帮助类
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /**
     * Created per HttpHelper; the timeout below applies to every request sent through it.
     */
    private HttpUtils mHttpUtils;

    public HttpHelper() {
        mHttpUtils = new HttpUtils();
        // 8000 milliseconds.
        mHttpUtils.configTimeout(8000);
    }

    /***
     * Post方式提交请求
     * @param url
     * @param paramsMap
     * @param onResponseListener
     */
    public void post(String url, Map<String, String> paramsMap, final OnResponseListener onResponseListener) {
        RequestParams params = new RequestParams();
        // Each map entry becomes one body parameter, so {"a":"1","b":"2"} sends two form fields; a
        // null map throws NullPointerException here, before sending.
        for (String key : paramsMap.keySet()) {
            params.addBodyParameter(key, paramsMap.get(key));
        }
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (onResponseListener != null) {
                    onResponseListener.onStart();
                }
            }

            public void onFailure(HttpException ex, String error) {
                // Logs the original error text before it may be replaced below.
                Log.e(TAG, error);
                if (onResponseListener != null) {
                    // Code 0 is replaced by a fixed network-settings message; any other code keeps
                    // the library's error text, e.g. code 500 reaches the listener as (500,
                    // error).
                    if (ex.getExceptionCode() == 0) {
                        error = "联网异常，请检查您的网络设置";
                    }
                    onResponseListener.onFailed(ex.getExceptionCode(), error);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only 200, or 0 together with resultFormCache, counts as success; e.g. 404 or 204
                // go to onFailed with that status and reasonPhrase.
                if (responseInfo.statusCode == 200 || (responseInfo.statusCode == 0 && responseInfo.resultFormCache)) {
                    if (onResponseListener != null) {
                        // The response body string is passed as an Object, so the listener must
                        // cast it.
                        onResponseListener.onSuccess(responseInfo.result);
                    }
                } else {
                    if (onResponseListener != null) {
                        onResponseListener.onFailed(responseInfo.statusCode, responseInfo.reasonPhrase);
                    }
                }

            }
        });
    }
    /***
     * Post方式提交请求
     * @param url
     * @param params
     * @param onResponseListener
     */
    public void post(String url, RequestParams params, final OnResponseListener onResponseListener) {
        // Takes prepared RequestParams, so the caller controls the body fully; success and failure
        // are handled exactly as in the map overload.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (onResponseListener != null) {
                    onResponseListener.onStart();
                }
            }

            public void onFailure(HttpException ex, String error) {
                Log.e(TAG, error);
                if (onResponseListener != null) {
                    if (ex.getExceptionCode() == 0) {
                        error = "联网异常，请检查您的网络设置";
                    }
                    onResponseListener.onFailed(ex.getExceptionCode(), error);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.statusCode == 200 || (responseInfo.statusCode == 0 && responseInfo.resultFormCache)) {
                    if (onResponseListener != null) {
                        onResponseListener.onSuccess(responseInfo.result);
                    }
                } else {
                    if (onResponseListener != null) {
                        onResponseListener.onFailed(responseInfo.statusCode, responseInfo.reasonPhrase);
                    }
                }

            }
        });
    }

    /**
     * 上传图片
     * @param url
     * @param file
     * @param onResponseListener
     */
    public void upload(String url,  File file, final OnResponseListener onResponseListener) {
        RequestParams params = new RequestParams();
        // The file goes out as a body part named "case", so the receiving endpoint must read that
        // field name.
        params.addBodyParameter("case",file);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (onResponseListener != null) {
                    onResponseListener.onStart();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Same success rule as post: 200, or 0 with a cached result.
                if (responseInfo.statusCode ==200 || (responseInfo.statusCode == 0 && responseInfo.resultFormCache)) {
                    if (onResponseListener != null) {
                        onResponseListener.onSuccess(responseInfo.result);
                    }
                } else {
                    if (onResponseListener != null) {
                        onResponseListener.onFailed(responseInfo.statusCode, responseInfo.reasonPhrase);
                    }
                }
            }

            public void onFailure(HttpException ex, String error) {
                Log.e(TAG, error);
                if (onResponseListener != null) {
                    // As in post, code 0 gets the fixed network-settings message.
                    if (ex.getExceptionCode() == 0) {
                        error = "联网异常，请检查您的网络设置";
                    }
                    onResponseListener.onFailed(ex.getExceptionCode(), error);
                }
            }
        });


    }



}
