/*
 * Wraps CoreImageLoaderUtil, and uses Glide directly for cache-only rounded images, behind many
 * loadingImg overloads. Most url overloads fill in defaults and pass everything to the
 * nine-argument loadingImg. The defaults are placeholder loading_50, animation on and no listener.
 * That method swaps a 0 placeholder for loading_50. It shows the placeholder and stops when
 * Util.isActivityRun returns true or the url is empty. Otherwise it rewrites the url through
 * Util.getImageUrlByWidthHeight when a width is given and hands off to loadingImgWithCommon. A map
 * built by setImageLoadMap drives a separate overload that picks an out-of-Wi-Fi path. Cache
 * clearing puts memory work on the UI thread and disk work on a pool thread.
 */
package com.zx.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zx.android.R;
import com.zx.android.library.CoreImageLoaderUtil;
import com.zx.android.library.CoreImageLoaderUtil.LoadingImageListener;
import com.zx.android.library.GlideApp;

import java.io.File;
import java.util.HashMap;

public class ImageLoaderUtil {
	/**
	 * Drawable resource ids used as placeholders; loading_50 is what the url loaders substitute
	 * when given a placeholder of 0. They are public and not final, so reassigning one changes the
	 * default for every later call.
	 */
	public static int default_avatar = R.drawable.user_default_icon;
	public static int loading_400 = R.drawable.default_logo_loading_400;
	public static int loading_50 = R.drawable.default_logo_50;

    /**
     * 加载图片 占位图的提示，可以预先告知用户图片的加载情况
     * 
     */
    public static void loadingImg(final Context activity, int imageResId,
			final ImageView imageView, int loadingImg) {
		// The core call is skipped entirely when Util.isActivityRun returns true; unlike the url
		// overloads, no placeholder is shown on that path, and a 0 placeholder is passed through
		// unchanged.
		if(Util.isActivityRun(activity)){
			return;
		}
		CoreImageLoaderUtil.loadingImg(activity, imageResId, imageView, loadingImg);
	}

    public static void loadingImg(final Context activity, Bitmap bitmap,
			final ImageView imageView, int loadingImg) {
		if(Util.isActivityRun(activity)){
			return;
		}
		CoreImageLoaderUtil.loadingImg(activity, bitmap, imageView, loadingImg);
	}

	public static void loadingImg(final Context activity, File file,
			final ImageView imageView, int loadingImg) {
		if(Util.isActivityRun(activity)){
			return;
		}
		CoreImageLoaderUtil.loadingImg(activity, file, imageView, loadingImg);
	}
	
    /**
     * 加载图片，Bitmap回调
     * 
     */
	public static void loadingImg(Context activity,
			String imgUrl, final LoadingImageListener listener) {
		if(Util.isActivityRun(activity)){
			return;
		}
		// The Bitmap comes back through the listener rather than into a view, so a fixed 200dp
		// square, converted to pixels by Util.dip2px, is passed as the requested width and height.
		CoreImageLoaderUtil.loadingImg(activity, imgUrl, listener,
				Util.dip2px( 200), Util.dip2px( 200));
	}

	/**
	 * 加载图片
	 * 使用默认占位图
	 */
	public static void loadingImg(Context activity, String imgUrl,
			ImageView imageView) {
		// Defaults are placeholder loading_50, no listener, animation on and loadPic off; width 0
		// leaves the url unchanged.
		loadingImg(activity, imgUrl, imageView, loading_50,null,true, false, 0, 0);
	}

	public static void loadingImg(Context activity, String imgUrl,
			ImageView imageView, int width, int height) {
		loadingImg(activity, imgUrl, imageView, loading_50,null,true, false, width,height);
	}
	
    /**
     * 加载图片
     * 
     * @param activity Context
     * @param imgUrl 图片路径
     * @param imageView
     * @param loadingImg 占位图的提示，可以预先告知用户图片的加载情况
     */
	public static void loadingImg(Context activity, String imgUrl,
			ImageView imageView, int loadingImg) {
		loadingImg(activity, imgUrl, imageView, loadingImg,null,true, false, 0, 0);
	}

	public static void loadingImg(Context activity, String imgUrl,
			ImageView imageView, int loadingImg,int width, int height) {
		loadingImg(activity, imgUrl, imageView, loadingImg,null,true, false, width, height);
	}

	public static void loadingImg(Context activity, String imgUrl,
			ImageView imageView,LoadingImageListener listener, int width, int height) {
		loadingImg(activity, imgUrl, imageView, loading_50, listener, true, false, width, height);
	}

	public static void loadingImg(Context activity, String imgUrl,
	                              ImageView imageView,int loadingImg,LoadingImageListener listener, int width, int height) {
		loadingImg(activity, imgUrl, imageView, loadingImg, listener, true, false, width, height);
	}

	/**
	 * These overloads use the same defaults as the plain loadingImg ones except that animation is
	 * passed as false to the core loader.
	 */
	public static void loadingImgWithOutAnim(Context activity, String imgUrl,
			ImageView imageView) {
		loadingImg(activity, imgUrl, imageView, loading_50,null,false, false, 0, 0);
	}
	
	public static void loadingImgWithOutAnim(Context activity, String imgUrl,
			ImageView imageView, int width, int height) {
		loadingImg(activity, imgUrl, imageView, loading_50,null,false, false, width, height);
	}
	
	public static void loadingImgWithOutAnim(Context activity, String imgUrl,
			ImageView imageView, int loadingImg){
		loadingImg(activity, imgUrl, imageView, loadingImg,null,false, false, 0, 0);
	}

	public static void loadingImgWithOutAnim(Context activity, String imgUrl,
			ImageView imageView, int loadingImg, int width, int height){
		loadingImg(activity, imgUrl, imageView, loadingImg,null,false, false, width, height);
	}

	public static <T> void loadingImg(final Context activity, String imgUrl,
			final ImageView imageView, int loadingImg,
			LoadingImageListener listener, boolean animation, boolean loadPic, int width, int height) {
		// Zero means "no placeholder given" and falls back to loading_50; this runs before the
		// early return below.
		if (loadingImg == 0){
			loadingImg = loading_50;
		}
		// A null context check or an empty url shows the placeholder and returns. The placeholder
		// is set by resource id, so no context is needed on this path.
		if (Util.isActivityRun(activity) || TextUtils.isEmpty(imgUrl)) {
			imageView.setImageResource(loadingImg);
			return;
		}

		// Only a non-zero width triggers a url rewrite. Example: width 200 with height 0 calls
		// Util.getImageUrlByWidthHeight(url, 200), while width 0 leaves the url as is even when a
		// height is set; both sizes are still forwarded to the core loader.
		if(width != 0){
			if(height != 0){
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width, height);
			}else{
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width);
			}
		}
		loadingImgWithCommon(activity, imgUrl, imageView, loadingImg,listener,animation,width, height);
	}

	/**
	 * Runs the same placeholder, guard and url steps as the nine-argument version, without a
	 * loadPic parameter.
	 */
	public static <T> void loadingImg(final Context activity, String imgUrl,
			final ImageView imageView, int loadingImg,
			LoadingImageListener listener, boolean animation, int width, int height) {
		if (loadingImg == 0){
			loadingImg = loading_50;
		}
		if (Util.isActivityRun(activity) || TextUtils.isEmpty(imgUrl)) {
			imageView.setImageResource(loadingImg);
			return;
		}

		if(width != 0){
			if(height != 0){
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width, height);
			}else{
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width);
			}
		}
		loadingImgWithCommon(activity, imgUrl, imageView, loadingImg,listener,animation,width, height);
	}
	
	/**
	 * Reads its settings from a map built by setImageLoadMap, falling back per key to loading_50,
	 * animation on and loadPic off. The url is used as stored with no size rewrite, because both
	 * sizes passed are 0.
	 */
	public static <T> void loadingImg(final Context activity, ImageView imageView, 
		HashMap<String, Object> params, LoadingImageListener listener){
		int loadingImg = (int) getValueOrDefault(params, PLEASE_HOLDER, loading_50);
		boolean animation = (boolean) getValueOrDefault(params, WITH_ANIM, true);
		boolean loadPic = (boolean) getValueOrDefault(params, LOAD_PIC, false);
		String widthHeight = (String) getValueOrDefault(params, WIDTH_HEIGHT, null);
		String imgUrl = getImageUrlByWidthHeight(params, 0, 0);

		if (loadingImg == 0){
			loadingImg = loading_50;
		}
		if (Util.isActivityRun(activity) || TextUtils.isEmpty(imgUrl)) {
			imageView.setImageResource(loadingImg);
			return;
		}

		// Off Wi-Fi with loadPic false, loadingImgOutOfWifi is used and the listener and animation
		// flag are not passed on. On Wi-Fi, or with loadPic true, the common path runs with no
		// size.
		if(Util.isWifiActive(activity) == false && loadPic == false){
			loadingImgOutOfWifi(activity, imgUrl, imageView, loadingImg);
		}else{
			loadingImgWithCommon(activity, imgUrl, imageView, loadingImg,listener,animation, 0, 0);
		}
	}
	
	/**
	 * Map keys shared by setImageLoadMap and the map-based loader; both sides read these same
	 * fields, so changing a value here changes the key on both.
	 */
	public static String IMAGE_URL = "imageUrl";
	public static String WIDTH_HEIGHT = "width_height";
	public static String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
	public static String PLEASE_HOLDER = "placeholder";
	public static String WITH_ANIM = "withAnim";
	public static String LOAD_PIC = "loadPic";
	/**
	 * Size pairs are stored as comma-joined strings, for example 300 and 200 become "300,200". The
	 * placeholder is a boxed Integer and the flags are boxed Booleans, matching the casts in the
	 * map-based loader.
	 */
	public static HashMap<String, Object> setImageLoadMap(String imgUrl,
			int loadingImg, boolean withAnim, boolean loadPic, int width, int height, int originWidth, int originalHeight) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(IMAGE_URL, imgUrl);
		params.put(WIDTH_HEIGHT, width + "," + height);
		params.put(ORIGINAL_WIDTH_HEIGHT, originWidth + "," + originalHeight);
		params.put(PLEASE_HOLDER, loadingImg);
		params.put(WITH_ANIM, withAnim);
		params.put(LOAD_PIC, loadPic);
		return params;
	}
	
	/**
	 * Leaves out WITH_ANIM and LOAD_PIC, so the map-based loader uses animation on and loadPic off
	 * for these maps.
	 */
	public static HashMap<String, Object> setImageLoadMap(String imgUrl,
			int loadingImg, int width, int height, int originWidth, int originalHeight) {
	    HashMap<String, Object> params = new HashMap<>();
		params.put(IMAGE_URL, imgUrl);
		params.put(WIDTH_HEIGHT, width + "," + height);
		params.put(ORIGINAL_WIDTH_HEIGHT, originWidth + "," + originalHeight);
		params.put(PLEASE_HOLDER, loadingImg);
		return params;
	}
	
	/**
	 * An empty url is returned as is, or null when the key is missing, so callers can test the
	 * result with TextUtils.isEmpty.
	 */
	public static String getImageUrlByWidthHeight(HashMap<String, Object> params, int width, int height){
		String imgUrl = (String) getValueOrDefault(params, IMAGE_URL, null);
		if(TextUtils.isEmpty(imgUrl)){
			return imgUrl;
		}
		if(width != 0){
			if(height != 0){
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width, height);
			}else{
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width);
			}
		}
		return imgUrl;
	}
	
	/**
	 * Uses containsKey rather than a null check, so a key stored with a null value yields null
	 * instead of the default.
	 */
	private static Object getValueOrDefault(HashMap<String, Object> params, String key, Object defaultValue){
		Object obj = defaultValue;
		if(params.containsKey(key)){
			obj = params.get(key);
		}
		return obj;
	}

	public static void loadingImgWithCommon(Context activity, String imgUrl,
			ImageView imageView, int loadingImg, LoadingImageListener listener, boolean animation, int width, int height) {
		// A null view is dropped before the core call; every load routed through here passes
		// R.anim.imageloader_anim as its transition resource.
		if (imageView == null){
			return;
		}
		CoreImageLoaderUtil.loadingImgWithCommon(activity, imgUrl,imageView,loadingImg,listener,animation,
				width, height, R.anim.imageloader_anim);
	}

	/**
	 * 非WiFi环境下加载图片
	 */
	private static void loadingImgOutOfWifi(Context activity, String imgUrl,
			ImageView imageView, int loadingImg){
		if(Util.isActivityRun(activity)){
			return;
		}

		CoreImageLoaderUtil.loadingImgOutofWifi(activity, imgUrl, imageView, loadingImg, R.anim.imageloader_anim);
	}

    /**
     * Has no isActivityRun guard, and activity must be non-null because getResources is called
     * first. Off Wi-Fi it goes to the cache-only loader with the resource id. Otherwise it goes to
     * the core loader with the resolved Drawable and no listener.
     */
    public static void loadingCircleImage(Context activity, String imgUrl,
                                          ImageView imageView, int width, int height, int cornerRadius, int loadingImg) {
		if (loadingImg == 0){
			loadingImg = loading_50;
		}
		Drawable placeholder = activity.getResources().getDrawable(loadingImg);
		if(width != 0){
			if(height != 0){
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width, height);
			}else{
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width);
			}
		}

		if(Util.isWifiActive(activity) == false){
			loadingCircleImageOutofWifi(activity, imgUrl, imageView, cornerRadius, loadingImg, R.anim.imageloader_anim);
		}else{
			CoreImageLoaderUtil.loadingCircleImage(activity, imgUrl, imageView, cornerRadius, placeholder, null);
		}
    }

	/**
	 * 加载圆角图片
	 *
	 * 只能加载本地缓存的图片，否则显示占位图
	 */
	public static void loadingCircleImageOutofWifi(Context activity, String imgUrl,
			ImageView imageView, int cornerRadius,Object loadingImgPlaceholder, int animRes){
		// Clearing the view first cancels any request still bound to it, so an earlier load cannot
		// finish into this view after the new one is set up.
		GlideApp.with(activity)
			.clear(imageView);
		// onlyRetrieveFromCache makes Glide fail rather than fetch when the image is not cached,
		// leaving the placeholder shown. CenterCrop runs before RoundedCorners, so the corners are
		// cut on the already cropped image.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
				.onlyRetrieveFromCache(true);
		// The placeholder may be a Drawable or a resource id; an id of 0 or below, or any other
		// type, sets no placeholder.
		if (loadingImgPlaceholder != null) {
			if (loadingImgPlaceholder instanceof Drawable) {
				options.placeholder((Drawable) loadingImgPlaceholder);
			} else if (loadingImgPlaceholder instanceof Integer) {
				int placeHolderId = (Integer) loadingImgPlaceholder;
				if (placeHolderId > 0) {
					options.placeholder(placeHolderId);
				}
			}
		}
		RequestBuilder<Drawable> requestBuilder = GlideApp.with(activity)
				.load(imgUrl);
		// Only a positive anim resource adds a transition; 0 loads with none.
		if(animRes > 0) {
			requestBuilder.transition(new DrawableTransitionOptions().transition(animRes));
		}
				requestBuilder.apply(options)
				.into(imageView);
	}

    /**
     * Uses the same placeholder and url steps as the other rounded loader, but always goes through
     * the core loader whatever the network state, and forwards the listener.
     */
    public static void loadingCircleImage(Context activity, String imgUrl, ImageView imageView, int width, int height,
                                          int cornerRadius, int loadingImg, LoadingImageListener listener){
		if (loadingImg == 0){
			loadingImg = loading_50;
		}
		Drawable placeholder = activity.getResources().getDrawable(loadingImg);
		if(width != 0){
			if(height != 0){
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width, height);
			}else{
				imgUrl = Util.getImageUrlByWidthHeight(imgUrl, width);
			}
		}
		CoreImageLoaderUtil.loadingCircleImage(activity, imgUrl, imageView, cornerRadius, placeholder, listener);
    }

	/**
	 * 清除图片磁盘换缓存，清除内存缓存
	 */
	public static void clearImageCache(final Context activity) {
		if(Util.isActivityRun(activity)){
			return;
		}

		((Activity)activity).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CoreImageLoaderUtil.clearMemory(activity);
			}
		});

		// Disk clearing runs on a pooled background thread. A Looper is prepared before it when
		// the thread has none, and it is quit first so Looper.loop returns right away.
		ThreadPoolUtil.executeCachedThread(new Runnable() {
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				CoreImageLoaderUtil.clearDiskCache(activity);
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
	}
	

}
