/*
 * Supplies images for Html.fromHtml. Each img tag gets an empty placeholder drawable at once, and
 * the image is loaded asynchronously through the shared ImageLoader. When a bitmap arrives, it is
 * scaled to fit the TextView's content width and stored in the placeholder. The text is then set
 * again so the layout uses the new bounds.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.liver.constans.API;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html 中的图片：先返回空白图，图片下载后按 TextView 的宽度显示并刷新文字
 */
public class URLImageParser implements Html.ImageGetter {
    private Context mContext;
    private TextView mTextView;

    public URLImageParser(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Final so the load callback can fill it in after this method has returned it.
        final URLDrawable urlDrawable = new URLDrawable();
        // 相对地址加上服务器地址
        String url = source.startsWith("http") ? source : API.getMainName() + source;
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The width inside the padding; this is 0 or less before the view has been laid
                // out.
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Narrower bitmaps keep their own width; without a known width, the bitmap's width
                // is used as is.
                int width = maxWidth > 0 ? Math.min(bitmap.getWidth(), maxWidth) : bitmap.getWidth();
                // Keeps the aspect ratio: a 1200x800 bitmap in a 600-pixel-wide area becomes
                // 600x400.
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                urlDrawable.drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                urlDrawable.drawable.setBounds(0, 0, width, height);
                // The placeholder's own bounds must change too, since Html lays out the text using
                // the placeholder and not the inner drawable.
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again forces a relayout, so the placeholder's new size is
                // used.
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * The placeholder that Html receives; it draws nothing until the loaded drawable has been set.
     */
    private static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
