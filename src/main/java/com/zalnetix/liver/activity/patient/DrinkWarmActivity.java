/*
 * Shows a reminder switch whose state is saved under the preference key isSet (0 on, 1 off) and
 * mirrored as a push tag: on sends good_liver and off sends fail. The screen reads the preference
 * to set the switch, and each toggle writes the preference and then calls setTag. setTag and its
 * callback are static and share set and mContext. On a timeout reply the callback waits a minute
 * and re-sends the tag that matches the saved preference at that moment.
 */
package com.zalnetix.liver.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.base.BaseActivity;
import com.zalnetix.liver.utils.SharedPreferencesUtil;
import com.zalnetix.liver.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.Set;

public class DrinkWarmActivity extends BaseActivity {
    @ViewInject(R.id.warm_title)
    private MyTitleBar titleBar;
    @ViewInject(R.id.warm_switch_btn)
    private ToggleButton warm_switch;
    /**
     * Static so the static callback and delayed retry can reach a context; it holds the
     * application context, not the screen, so a finished screen is not kept.
     */
    static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_warm);
        ViewUtils.inject(this);
        mContext = getApplicationContext();
        initView();
    }

    private void initView(){
        titleBar.setTitle("提醒");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // isSet: 0 表示开启提醒, 1 表示关闭提醒
        if(SharedPreferencesUtil.getInt(mContext, "isSet") == 1){
            warm_switch.setChecked(false);
        }else if(SharedPreferencesUtil.getInt(mContext, "isSet") == 0){
            warm_switch.setChecked(true);
        }
        // Attached after the initial setChecked, so restoring the saved state neither rewrites the
        // preference nor sends a tag. A saved value other than 0 or 1 leaves the switch at its
        // layout default.
        warm_switch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The preference is written before the tag is sent, so a later timeout retry
                    // picks up this value.
                    SharedPreferencesUtil.putInt(mContext, "isSet", 0);
                    setTag(mContext, "good_liver");
                }else{
                    SharedPreferencesUtil.putInt(mContext, "isSet", 1);
                    setTag(mContext, "fail");
                }

            }
        });
    }

    /**
     * Shared by every setTag call. It is cleared and refilled each time, so each request carries
     * exactly one tag.
     */
    static Set<String> set = new HashSet<>();
    public static void setTag(Context context, String tag){
        set.clear();
        set.add(tag);
        try {
            // Exceptions from the push SDK are logged and dropped, and nothing is retried in that
            // case.
            JPushInterface.setTags(context, set, mAliasCallback);
        }catch (Exception e){
            Log.i("error",context + "=" + e.toString()) ;
        }
    }

    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // 0 is success. 6002 is a timeout and is retried after 60 000 ms. Any other code is
            // only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("test", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    Log.i("test", logs);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the preference again at retry time, so the tag sent matches
                            // the current switch rather than the one that timed out. If neither 0
                            // nor 1 is stored, nothing is sent.
                            if(SharedPreferencesUtil.getInt(mContext, "isSet") == 0){
                                setTag(mContext, "good_liver");
                            }else if (SharedPreferencesUtil.getInt(mContext, "isSet") == 1){
                                setTag(mContext, "fail");
                            }
                        }
                    }, 1000 * 60 );
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("test", logs);
            }
        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
