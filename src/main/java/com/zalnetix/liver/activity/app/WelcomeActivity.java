/*
 * Splash screen that starts JPush, asks the server for the latest app version, then loads the
 * rolling ads and routes to the guide, main or login screen. Control runs getVersion, then next,
 * then end. Every outcome of the version request leads to next except the update prompt, whose
 * only button opens the download link. next sends first-start users straight to the guide.
 * Otherwise it caches the ad list for the configured office and calls end, which waits 1.5 seconds
 * before choosing the main or login screen by login state.
 */
package com.zalnetix.liver.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.patient.DrinkWarmActivity;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Response;
import com.zalnetix.liver.entity.RollAdBean;
import com.zalnetix.liver.entity.VersionBean;
import com.zalnetix.liver.network.DataInterface;
import com.zalnetix.liver.network.OnResponseListener;
import com.zalnetix.liver.utils.JsonUtil;
import com.zalnetix.liver.utils.NetworkUtils;
import com.zalnetix.liver.utils.PhoneUtil;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.utils.StatusBarUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.zalnetix.liver.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends Activity {
    private Context mContext;
    private String office_id, version;
    private DataInterface mDataInterface;
    private int currentVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        StatusBarUtil.setStatusBarResource(WelcomeActivity.this, R.color.full_transparent);
        mDataInterface=DataInterface.getInstance();
        mContext = this;
        // Only when the stored value is 0 does the flag become 1 and DrinkWarmActivity's tag get
        // set to "good_liver", so later launches skip this step.
        if (SharedPreferencesUtil.getInt(mContext, "isfirst") == 0) {
            SharedPreferencesUtil.putInt(mContext, "isfirst", 1);
            DrinkWarmActivity.setTag(mContext, "good_liver");
        }
        office_id = Config.OFFICE_ID;
        version = PhoneUtil.getVersion(mContext);
        String[] currentParts = version.split("\\.");
        // Packs a dotted version into one comparable int, major*10000 + minor*100 + patch; for
        // example "1.2.3" becomes 10000 + 200 + 3 = 10203. The version name needs at least three
        // numeric parts, or this line throws.
        currentVersionCode = Integer.parseInt(currentParts[0]) * 10000 + Integer.parseInt(currentParts[1]) * 100 + Integer.parseInt(currentParts[2]);
        Log.e("welcome", currentVersionCode + "----");
        boolean isNetworkAvailable = NetworkUtils.instance().isNetworkConnected();
        // No connection only shows a toast; the version request still runs, and its failure
        // callback moves on to next.
        if (!isNetworkAvailable) {
            ToastUtil.show(mContext, "无网络链接");
        }
        getVersion();
    }

    private void getVersion() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("system", "android");
        paramsMap.put("type", "2");
        mDataInterface.getVersion(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                // A result code other than 1, a missing info object, or a failed request all skip
                // the update prompt and continue to next.
                int result_code = JsonUtil.getResultCode(t.toString());
                if (result_code == 1) {
                    final Response response = JSON.parseObject(t.toString(), Response.class);
                    if (response.getInfo() == null) {
                        next();
                    } else {
                        final VersionBean bean = JSON.parseObject(response.getInfo().toString(), VersionBean.class);
                        String[] latestParts = bean.getVersion().split("\\.");
                        int latestVersionCode = Integer.parseInt(latestParts[0]) * 10000 + Integer.parseInt(latestParts[1]) * 100 + Integer.parseInt(latestParts[2]);
                        Log.e("welcome", currentVersionCode + "---" + latestVersionCode);
                        // Prompts only when the version names differ and the current code is not
                        // higher. For example, current 1.2.3 (10203) against latest 1.3.0 (10300)
                        // prompts, while current 1.3.0 (10300) against latest 1.2.9 (10209)
                        // continues to next.
                        if (!bean.getVersion().equals(version)&&currentVersionCode<=latestVersionCode) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("温馨提示");
                            builder.setMessage("您当前版本过低，点击更新将从" + version + "升级至" + bean.getVersion());
                            // The dialog has no negative button and next is not called in this
                            // branch; choosing update opens the server's url with ACTION_VIEW.
                            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(bean.getUrl()));
                                    startActivity(intent);
                                }
                            });
                            builder.create().show();
                        } else {
                            next();
                        }
                    }
                } else {
                    next();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                next();
            }
        });
    }

    private void next() {
        // A first start goes straight to the guide, without fetching ads or waiting.
        if (LiverApplication.firstStart()) {
            Intent intent = new Intent(mContext, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("office_id", office_id);
            mDataInterface.rollAdvertisements(paramsMap, new OnResponseListener() {
                @Override
                public void onSuccess(Object t) {
                    List<RollAdBean> list;
                    int result_code = JsonUtil.getResultCode(t.toString());
                    if (result_code == 1) {
                        final Response response = JSON.parseObject(t.toString(), Response.class);
                        // A non-1 result code or a null info caches an empty list, so the cache
                        // entry for this office is still written.
                        list = response.getInfo() == null ? new ArrayList<RollAdBean>()
                                : JSON.parseArray(response.getInfo().toString(), RollAdBean.class);
                    } else {
                        list = new ArrayList<RollAdBean>();
                    }
                    // Cached under the office id followed by "rollAd"; end runs only after the
                    // cache write.
                    LiverApplication.addrollAdListToCache(office_id + "rollAd", list);
                    end();
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // On failure nothing is cached; the error is shown and start-up still
                    // continues.
                    ToastUtil.show(mContext, errorMsg);
                    end();
                }
            });
        }
    }

    private void end() {
        // Keeps the splash visible for 1500 ms before leaving. The login check happens when the
        // delay ends, not when end is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiverApplication.hasLogin()) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to JPush; onPause below forwards pause the same way.
        JPushInterface.onResume(WelcomeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(WelcomeActivity.this);
    }
}
