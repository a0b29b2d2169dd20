/*
 * Fills a grid of ImageViews from a list of picture paths, reusing one cell layout through a
 * ViewHolder. The from flag passed to the constructor sets the source for every cell. With 0, each
 * path is a local file decoded into a Bitmap; with any other value, it is a server path handed to
 * Universal Image Loader.
 */
package com.zalnetix.liver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnetix.liver.R;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.utils.PictureUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class GridPictureAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<String> picturePaths;
    private LayoutInflater mInflater;
    private int from;
    /**
     * Shared by every cell. Loaded images are cached in memory and on disk, and a failed load
     * shows the empty_photo drawable.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.empty_photo).build();

    public GridPictureAdapter(Context context, ArrayList<String> data, int from) {
        mContext = context;
        picturePaths = data;
        this.from = from;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one, so the grid shows no cells. getItem and getView
        // then read this same list.
        if (picturePaths == null) {
            picturePaths = new ArrayList<>();
        }
        return picturePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return picturePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_picture_item, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = picturePaths.get(position);
        if(from == 0) {
            // The path is turned into a file URI and decoded inside getView, each time the cell is
            // bound.
            Bitmap imageBmp = PictureUtil.decodeUriAsBitmap(mContext, Uri.fromFile(new File(path)));
            holder.picture.setImageBitmap(imageBmp);
        }else{
            // Paths are relative to the server, so API.getMainName() is prefixed to form the full
            // address.
            ImageLoader.getInstance().displayImage(API.getMainName()+path, holder.picture, options);
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.grid_picture)
        private ImageView picture;
    }
}
