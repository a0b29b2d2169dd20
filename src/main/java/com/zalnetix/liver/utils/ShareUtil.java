/*
 * Opens the system share chooser with plain text. The text and image path given to the constructor
 * are only kept for callers to read back.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 用系统的分享选择框分享文字
 */
public class ShareUtil {
    private Context mContext;
    private String mShareText;
    private String mImgPath;

    public ShareUtil(Context context, String shareText, String imgPath) {
        mContext = context;
        mShareText = shareText;
        mImgPath = imgPath;
    }

    public String getShareText() {
        return mShareText;
    }

    public String getImgPath() {
        return mImgPath;
    }

    /** imgPath 是网络图片地址，系统分享带不了，只分享文字 */
    public void share(String text, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only the text extra is attached; no image is put into the Intent.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker every time instead of going straight to a remembered
        // default app.
        mContext.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
