/*
 * Turns a gallery Uri into a file path and decodes a Uri into a Bitmap, both through the
 * ContentResolver.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;

public class PictureUtil {

    /** 相册返回的 Uri 转成文件路径；不是内容 Uri 时返回其路径 */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        // A null cursor means the resolver could not query the Uri, so the Uri's own path is
        // returned instead.
        if (cursor == null) {
            return uri.getPath();
        }
        // Gives null when the cursor has no rows; getColumnIndexOrThrow throws if the DATA column
        // is absent.
        String path = cursor.moveToFirst()
                ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        cursor.close();
        return path;
    }

    /** 读取图片；读不到时返回 null */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            Log.e("PictureUtil", uri.toString(), e);
            // A null result also comes from decodeStream itself when the data is not a decodable
            // image.
            return null;
        }
    }
}
