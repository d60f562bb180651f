/*
 * Shows one photo, loaded from a URL with Picasso, and attaches a PhotoViewAttacher for zooming
 * once the image has loaded. The URL arrives through setImageURL or, for a restored page, from the
 * arguments under IMAGE_URL_ARG. If setImageURL runs before the view exists it only stores the
 * URL, and onCreateView later loads it. Every load is followed by a call to
 * PicassoCacheUtil.clearImageDiskCache.
 */
package com.torlelor.gskill.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.util.PicassoCacheUtil;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.Functions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryFragment extends Fragment {

    public static final String IMAGE_URL_ARG = "imageURL";

    private String imageURL;

    /**
     * Set only in a successful load callback, so it stays null if the load fails or has not
     * finished yet.
     */
    private PhotoViewAttacher mAttacher;
    private ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View photoRootView = null;
        photoRootView = inflater.inflate(R.layout.fragment_photo_gallery, container, false);

        mImageView = (ImageView) photoRootView.findViewById(R.id.iv_photo);

        // A page restored after recreation has no URL set, only its arguments.
        if (imageURL == null && getArguments() != null) {
            imageURL = getArguments().getString(IMAGE_URL_ARG);
        }

        // A null or empty URL leaves the inflated ImageView as it is, and no attacher is created.
        if(!Functions.stringIsNullOrEmpty(imageURL)) {
            // Picasso loads asynchronously. onSuccess wraps the filled ImageView in an attacher,
            // while onError does nothing, so a failed photo cannot be zoomed.
            Picasso.get().load(imageURL).into(mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    mAttacher = new PhotoViewAttacher(mImageView);
                }

                @Override
                public void onError(Exception e) {

                }
            });

            // The cache call runs right after the load is started, not after it completes.
            PicassoCacheUtil.clearImageDiskCache(getContext());
        }

        return photoRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any image loaded successfully.
        if(mAttacher != null){
            mAttacher.cleanup();
        }
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
        // Before onCreateView has run, mImageView is null, so the URL is only stored here.
        if (mImageView != null && !Functions.stringIsNullOrEmpty(imageURL)) {
            Picasso.get().load(imageURL).into(mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    mAttacher = new PhotoViewAttacher(mImageView);
                }

                @Override
                public void onError(Exception e) {

                }
            });

            PicassoCacheUtil.clearImageDiskCache(getContext());
        }
    }
}
