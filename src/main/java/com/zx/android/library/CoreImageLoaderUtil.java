/*
 * Static wrappers around the generated GlideApp API that load a resource id, Bitmap, File or URL
 * into an ImageView, or into a sized target that reports back through LoadingImageListener. The
 * URL variants add a placeholder, an error image, a cache policy, a size override, a transition or
 * rounded corners. The private listener() adapter turns a LoadingImageListener into a Glide
 * RequestListener. clearMemory and clearDiskCache act on the shared Glide instance and its caches.
 */
package com.zx.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Glide图片加载
 */
public class CoreImageLoaderUtil {

    /**
     * Callback for the loaders that take a listener; onLoadingComplete gets the decoded drawable,
     * and onLoadingFailed gets no cause.
     */
    public interface LoadingImageListener {
        void onLoadingComplete(Drawable drawable);

        void onLoadingFailed();
    }

    public static void loadingImg(Context context, int imageResId, ImageView imageView, int loadingImg) {
        GlideApp.with(context).load(imageResId).placeholder(loadingImg).into(imageView);
    }

    public static void loadingImg(Context context, Bitmap bitmap, ImageView imageView, int loadingImg) {
        GlideApp.with(context).load(bitmap).placeholder(loadingImg).into(imageView);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int loadingImg) {
        GlideApp.with(context).load(file).placeholder(loadingImg).into(imageView);
    }

    /**
     * No ImageView is involved here: the drawable is decoded at width x height into a SimpleTarget
     * and only handed to the listener. With a null listener the load still runs, but its result
     * goes nowhere.
     */
    public static void loadingImg(Context context, String imgUrl, final LoadingImageListener listener, int width, int height) {
        GlideApp.with(context).load(imgUrl).into(new SimpleTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (listener != null) listener.onLoadingComplete(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) listener.onLoadingFailed();
            }
        });
    }

    public static void loadingImgWithCommon(Context context, String imgUrl, ImageView imageView, int loadingImg,
                                            LoadingImageListener listener, boolean animation, int width, int height, int animRes) {
        // The same resource serves as placeholder and error image. DiskCacheStrategy.ALL keeps
        // both the source data and the transformed result on disk.
        RequestBuilder<Drawable> builder = GlideApp.with(context).load(imgUrl).placeholder(loadingImg).error(loadingImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(listener(listener));
        // The size is overridden only when both sides are positive; 0 or a negative value on
        // either side keeps Glide's own sizing.
        if (width > 0 && height > 0) builder = builder.apply(new RequestOptions().override(width, height));
        // The transition applies only when animation is on and animRes is a positive resource id;
        // otherwise Glide's default display is kept.
        if (animation && animRes > 0) builder = builder.transition(new DrawableTransitionOptions().transition(animRes));
        builder.into(imageView);
    }

    /**
     * onlyRetrieveFromCache(true) makes Glide skip the network, so a URL that is not yet cached
     * ends in the error image, which here is the same loadingImg.
     */
    public static void loadingImgOutofWifi(Context context, String imgUrl, ImageView imageView, int loadingImg, int animRes) {
        RequestBuilder<Drawable> builder = GlideApp.with(context).load(imgUrl).placeholder(loadingImg).error(loadingImg)
                .onlyRetrieveFromCache(true);
        if (animRes > 0) builder = builder.transition(new DrawableTransitionOptions().transition(animRes));
        builder.into(imageView);
    }

    /**
     * Glide's RoundedCorners requires a radius above zero, so Math.max turns 0 or a negative
     * radius into 1. CenterCrop runs first, so the corners are cut from the cropped image.
     */
    public static void loadingCircleImage(Context context, String imgUrl, ImageView imageView, int cornerRadius,
                                          Drawable placeholder, LoadingImageListener listener) {
        GlideApp.with(context).load(imgUrl)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, cornerRadius)))
                        .placeholder(placeholder).error(placeholder))
                .listener(listener(listener)).into(imageView);
    }

    public static void loadingGifImg(Context context, int gifRes, ImageView imageView) {
        GlideApp.with(context).load(gifRes).into(imageView);
    }

    public static void clearMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        GlideApp.get(context).clearMemory();
    }

    public static void clearDiskCache(Context context) {
        // clearDiskCache does disk I/O, and Glide requires it to run on a background thread.
        GlideApp.get(context).clearDiskCache();
    }

    private static RequestListener<Drawable> listener(final LoadingImageListener listener) {
        // Without a listener this returns null, so no adapter wraps the request.
        if (listener == null) return null;
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onLoadingFailed();
                // Returning false lets Glide carry on and set the error placeholder on the target;
                // returning true would mean the callback handled the failure itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onLoadingComplete(resource);
                // This also returns false, so Glide still puts the drawable into the ImageView
                // after the listener has been told.
                return false;
            }
        };
    }
}
