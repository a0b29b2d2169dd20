/*
 * Shows one image full screen with pinch zoom, loaded from either a local file or the server, and
 * closes its host activity when the picture is tapped. newInstance stores the path and source flag
 * in the argument Bundle, and onCreate reads them back. onActivityCreated then injects the views,
 * wraps the ImageView in a PhotoViewAttacher and loads the image. A local file is decoded directly
 * inside onActivityCreated, while a remote one goes through the shared ImageLoader, whose listener
 * toggles the progress bar and shows failures as a toast.
 */
package com.zalnetix.liver.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnetix.liver.R;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.utils.PictureUtil;
import com.zalnetix.liver.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看器界面
 */
public class ImageDetailFragment extends Fragment {
    private String mImagePath;
    @ViewInject(R.id.image)
    private ImageView mImageView;
    @ViewInject(R.id.loading)
    private ProgressBar progressBar;
    private Context mContext;
    private PhotoViewAttacher mAttacher;
    //判断是网络加载还是本地加载
    private int from = 0;

    /**
     * Both values go into the argument Bundle so they survive fragment recreation. A from of 0
     * means imagePath is a local file path; any other value means a server-relative path.
     */
    public static ImageDetailFragment newInstance(String imagePath, int from) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("path", imagePath);
        args.putInt("from", from);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from falls back to 0 and the path to null, which selects the
        // local-file branch.
        from = getArguments() != null ? getArguments().getInt("from") : 0;
        mImagePath = getArguments() != null ? getArguments().getString("path") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must follow onCreateView, because getView() supplies the root that is searched
        // for the @ViewInject ids; mImageView and progressBar are null before this call.
        ViewUtils.inject(this, getView());
        mContext = getActivity();
        // The attacher is built before any remote image is set, so onLoadingComplete must call
        // update() to resync it with the bitmap that arrives later.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                // Tapping the photo finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        if (from == 0) {
            Bitmap imageBmp = PictureUtil.decodeUriAsBitmap(mContext, Uri.fromFile(new File(mImagePath)));
            mImageView.setImageBitmap(imageBmp);
        } else {
            // The server-relative path is appended directly to API.getMainName() to form the full
            // URL, with no separator added between them.
            ImageLoader.getInstance().displayImage(API.getMainName() + mImagePath, mImageView,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Each of the five FailReason types maps to its own message; a type
                            // outside these cases leaves message null.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "下载错误";
                                    break;
                                case DECODING_ERROR:
                                    message = "图片无法显示";
                                    break;
                                case NETWORK_DENIED:
                                    message = "网络有问题，无法下载";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "图片太大无法显示";
                                    break;
                                case UNKNOWN:
                                    message = "未知的错误";
                                    break;
                            }
                            ToastUtil.show(getActivity(), message);
                            // The spinner is hidden after a failure here and after success in
                            // onLoadingComplete.
                            progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                            // Recomputes the zoom matrix and tap bounds for the newly drawn
                            // bitmap.
                            mAttacher.update();

                        }
                    });
        }
    }
}
