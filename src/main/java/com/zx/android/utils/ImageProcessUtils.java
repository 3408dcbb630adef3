/*
 * Produces downsized JPEG copies of images on external storage, named by the MD5 of the source
 * path, so a repeat call finds the earlier file and returns it. One route,
 * transformSmallImagePath, measures the file and picks a target box in reviseImageSize. It then
 * decodes with a power-of-two sample, scales to cover the box and center-crops in getScaleBitmap.
 * The other route, compressAndGenImage, decodes at full size, applies the EXIF rotation and writes
 * at quality 100 or 40 depending on a kilobyte limit. The scale and crop helpers recycle their
 * input when they return a different Bitmap, so callers must keep only the returned one.
 */
package com.zx.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.zx.android.common.Variable;
import com.zx.android.file.FileHelper;
import com.zx.android.log.RLog;
import com.zx.android.security.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 1. 将原图生成小图
 * 2. 对手机拍的图片进行旋转与压缩处理
 *
 */
public class ImageProcessUtils {
	/** 生成图片时，图片的最大的宽度*/
	public static final int MAX_WIDTH = 2048;
	/** 生成图片时，图片的最大的高度*/
	public static final int MAX_HEIGHT = 2048;
 
	/**
	 * Assigns the shared Variable.FILE_PATH as a side effect, and compressAndGenImage reads that
	 * field too. When decoding yields null nothing is written, but the same path is still
	 * returned.
	 */
	public static String transformSmallImagePath(String orgFilePath) {
		String zxSmallImageName = MD5.getStringMD5(orgFilePath);
		Variable.FILE_PATH = Environment.getExternalStorageDirectory() + "/zx/file/";
		String zxSmallFilePath = Variable.FILE_PATH + zxSmallImageName +".jpg";
		if(FileHelper.fileExist(zxSmallFilePath, "")){ //如果小图已存在，直接返回
			return zxSmallFilePath;
		}
		Bitmap smallBitmap = reviseImageSize(orgFilePath);
		if (smallBitmap != null) {
			FileHelper.writeBitmapToSD(zxSmallFilePath, smallBitmap, true);
			if(!smallBitmap.isRecycled()) {
				smallBitmap.recycle();
			}
		}
		return zxSmallFilePath;
	}
	
	/**
	 * 处理图片的大小，根据图片的长宽需要，方便更好的展示
	 */
	public static Bitmap reviseImageSize(String picFile){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picFile, opts);

		int imgHeight = opts.outHeight;
		int imgWidth = opts.outWidth;
		
		double resize;
		
		double reviseMaxHeight; //筛选出的调整最大高度
		double reviseMaxWidth = 960f;
		
		// Integer division decides what counts as a tall strip: 600x2400 gives 4, which counts,
		// while 600x2300 gives 3, which does not. For the 600-wide strip the height limit becomes
		// 921600/600 = 1536, capped at 1980. The width-zero check guards the division.
		if (imgWidth != 0 && imgHeight / imgWidth > 3 && imgWidth < 640) { //身高长条图
			reviseMaxHeight = (960 * 960) / imgWidth;
			if (reviseMaxHeight > 1980) {
				reviseMaxHeight = 1980;
			}
		} else {
			reviseMaxHeight = 960;
		}
		
		// The smaller ratio wins so that both sides fit. For 3000x2000 the ratios are 960/2000 =
		// 0.48 and 960/3000 = 0.32, so the result is 0.32 and a 960x640 target. For the 600x2400
		// strip, 1536/2400 = 0.64 beats 960/600 = 1.6, giving 384x1536.
		if (imgHeight > reviseMaxHeight || imgWidth > reviseMaxWidth) {//如果原图的尺寸超过某个值，调整到一定尺寸
			resize = reviseMaxHeight / imgHeight;
			double resizeWidth = reviseMaxWidth / imgWidth;
			if (resize >= resizeWidth) {
				resize = resizeWidth;
			}
		} else {
			resize = 1;
		}
		
		//调整后的大小
		int revisedHeight = (int) (imgHeight * resize);
		int revisedWidth = (int) (imgWidth * resize);

		RLog.d("reviseImageSize" + resize + "/" + revisedHeight + "/" + revisedWidth);
		
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
		// Sampling decodes a coarse power-of-two reduction first. For 3000x2000 to 960x640 the
		// ratio 3.125 gives sample 2, a 1500x1000 decode that getScaleBitmap then brings to
		// 960x640. RGB_565 drops alpha and uses half the bytes per pixel of ARGB_8888.
		opts.inSampleSize = findBestSampleSize(imgWidth, imgHeight, revisedWidth, revisedHeight);
		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		
		Bitmap picBit = BitmapFactory.decodeFile(picFile, opts);
		return getScaleBitmap(picBit, revisedWidth, revisedHeight);
	}

    /**
     * 将原图生成适应给定长宽的新图
     */
    public static Bitmap getScaleBitmap(Bitmap orgBitmap, int width, int height){
        //检查原图的有效性
        if(!isBitmapValid(orgBitmap)) {
            return null;
        }
        //根据原图的宽高与所要生成的图的宽高，计算最终图的理想宽高
        int orgWidth = orgBitmap.getWidth();
        int orgHeight = orgBitmap.getHeight();
        int[] outputSize = computeTargetSize(orgWidth, orgHeight, width, height);
        int outputWidth = outputSize[0];
        int outputHeight = outputSize[1];
        //生成新图，缩放+剪切两个操作
        float scaleRatio = computeScaleRatio(orgWidth, orgHeight, outputWidth, outputHeight);
		orgBitmap = scaleBitmap(orgBitmap, scaleRatio);
        if (orgBitmap.getWidth() > outputWidth || orgBitmap.getHeight() > outputHeight) {
            orgBitmap = getCutBitmap(orgBitmap, outputWidth, outputHeight);
        }
        return orgBitmap;
    }
    
    /**
     * 检查图片的有效性
     */
    private static boolean isBitmapValid(Bitmap orgBitmap){
        if (null == orgBitmap) {
            RLog.e("原图Bitmap为空");
            return false;
        }
        if (orgBitmap.getWidth() <= 0 || orgBitmap.getHeight() <= 0) {
            RLog.e("原图Bitmap大小为0");
            return false;
        }
        return true;
    }
    
    /**
     * 检查请求Bitmap高宽参数的合法性
     */
    private static boolean isSizeValid(int width, int height){
    	if (width <= 0 || height <= 0) {
            RLog.e("请求Bitmap的宽高参数必须大于0");
            return false;
        }
    	return true;
    }
    
    /**
     * 根据原图的宽高与所要生成的图的宽高，计算最终图的理想宽高
     */
    private static int[] computeTargetSize(int imgWidth, int imgHeight,
				int maxWidth, int maxHeight){ //maxWidth, maxHeight 代表请求的长宽
		int[] targetSize = new int[2];
		// A non-positive request falls back to the image's own size, and then each side is capped
		// at 2048 with the other side scaled to match. Example: a 4096x1000 request becomes
		// 2048x500.
		if (maxWidth <= 0){
			maxWidth = imgWidth;
		}
		if (maxHeight <= 0){
			maxHeight = imgHeight;
		}
		// Each cap scales the other side by MAX over the requested size, keeping its proportions.
		if (maxWidth > MAX_WIDTH){
			maxHeight = (int) (maxHeight * ((float) MAX_WIDTH
					/ (float) maxWidth));
			maxWidth = MAX_WIDTH;
		}
		if (maxHeight > MAX_HEIGHT){
			maxWidth = (int) (maxWidth * ((float) MAX_HEIGHT
					/ (float) maxHeight));
			maxHeight = MAX_HEIGHT;
		}
		targetSize[0] = maxWidth;
		targetSize[1] = maxHeight;
		return targetSize;
	}
    
    /**
     * 根据缩放比例，将原图缩放到给定大小，注意返回新Bitmap，同时回收原Btimap
     */
	public static Bitmap scaleBitmap(Bitmap orgBitmap, float scaleRatio) {
		//检查原图的有效性
		if (!isBitmapValid(orgBitmap)) {
			return null;
		}
		if(scaleRatio == 1){ //不需缩放
			return orgBitmap;
		}

		//缩放
		Bitmap scaledBitmap = null;
		// The finally block recycles the input whenever the result is a different object,
		// including when createBitmap throws and null is returned, so the input must not be used
		// after this call.
		try {
			int orgWidth = orgBitmap.getWidth();
			int orgHeight = orgBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleRatio, scaleRatio);
			scaledBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgWidth,
					orgHeight, matrix, true);
			return scaledBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 原图与结果不是同一对象时回收原图
			if (orgBitmap != null && scaledBitmap != orgBitmap) {
				orgBitmap.recycle();
			}
		}
		return null;
	}

	/** 
	 * 根据裁切要求，将原图按中心点剪切为给定大小，注意返回新Bitmap，同时回收原Btimap
	 */
	public static Bitmap getCutBitmap(Bitmap orgBitmap, int cutWidth, int cutHeight) {
		//检查原图与请求的有效性
		if (!isBitmapValid(orgBitmap)) {
			return null;
		}
        if (!isSizeValid(cutWidth, cutHeight)) {
            return null;
        }
        
		//剪切
		Bitmap cutBitmap = null;
		try {
			int orgWidth = orgBitmap.getWidth();
			int orgHeight = orgBitmap.getHeight();
			int offsetX = 0, offsetY = 0;
			// Only an oversized side is trimmed, evenly from both ends: a width of 800 cut to 400
			// gives offsetX 200. A side already within the limit keeps offset 0 and its full
			// length.
			if (orgWidth > cutWidth) {
				offsetX = (orgWidth - cutWidth) / 2;
				orgWidth = cutWidth;
			}
			if (orgHeight > cutHeight) {
				offsetY = (orgHeight - cutHeight) / 2;
				orgHeight = cutHeight;
			}
			cutBitmap = Bitmap.createBitmap(orgBitmap, offsetX, offsetY,
					orgWidth, orgHeight);
			return cutBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 原图与结果不是同一对象时回收原图
			if (orgBitmap != null && cutBitmap != orgBitmap) {
				orgBitmap.recycle();
			}
		}
		return null;
	}
	
    /**
     * 确定sample缩放的倍数
     */
	public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
	    // Returns the largest power of two not above the smaller of the two ratios, so the sampled
	    // decode stays at least the desired size on both sides. Example: 3000x2000 to 960x640
	    // gives ratios of 3.125 and so returns 2; any ratio under 2 returns 1. Desired sizes are
	    // expected to be positive.
	    double wr = (double) actualWidth / desiredWidth;
	    double hr = (double) actualHeight / desiredHeight;
	    double ratio = Math.min(wr, hr);
	    float n = 1.0f;
	    while ((n * 2) <= ratio) {
	        n *= 2;
	    }
	    return (int)n;
	}
	
	public static String compressAndGenImage(String filePath, int maxSize,boolean deleteSrc) {
		// Appending 1 to the path before hashing gives a different name from
		// transformSmallImagePath's for the same source, so the two outputs do not collide in the
		// shared folder.
		String zxSmallImageName = MD5.getStringMD5(filePath + 1);
 		String zxSmallFilePath = Variable.FILE_PATH + zxSmallImageName +".jpg";
		if(!FileHelper.isFileExist(new File(Variable.FILE_PATH))) { //如果smallImage文件夹不存在则创建
			FileHelper.createFolder(Variable.FILE_PATH);
		}
		if(FileHelper.fileExist(zxSmallFilePath, "")){ //如果文件已经存在，返回
			return zxSmallFilePath;
		}
		// Falls back to the source path when decoding fails or no output file exists after
		// writing; the source is deleted only once the output exists.
		int degree = readPictureDegree(filePath);
		Bitmap bitmap = getBitmap(filePath);
		if (bitmap == null) {
			return filePath;
		}
		bitmap = rotateBitmap(bitmap, degree);
		compressAndGenImage(bitmap, zxSmallFilePath, maxSize);
		if (!FileHelper.fileExist(zxSmallFilePath, "")) {
			return filePath;
		}
		if (deleteSrc) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
		return zxSmallFilePath;
	}

	/**
	 * Decodes at full resolution with sample 1, unlike reviseImageSize, so a large photo is held
	 * whole in memory as RGB_565.
	 */
	public static Bitmap getBitmap(String filePath) {
		Bitmap bitmap;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}

	public static void compressAndGenImage(Bitmap image, String zxSmallFilePath, int maxSize) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		// There are only two quality levels. A size of at most maxSize kilobytes keeps quality
		// 100; because of integer division, up to 1023 extra bytes still pass. Anything larger is
		// re-encoded once at 40 with no further check. Example: a 900 KB encode with maxSize 300
		// is written at quality 40 whatever size that yields.
		if (baos.toByteArray().length / 1024 > maxSize) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, (int) (100 * 0.4), baos);
		} 
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(zxSmallFilePath);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write removes the partial file, which makes the caller's existence check
			// fall back to the source path.
			new File(zxSmallFilePath).delete();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取图片属性：旋转的角度
	 * @param filePath 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String filePath) {
		int degree = 0;
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotation tags map to degrees; a mirrored or other orientation,
			// or an unreadable file, gives 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/*
	 * 旋转图片
	 * @param bitmap
	 * @param rotate
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		if(bitmap == null){
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		// For 90 or 270 degrees the result has its width and height swapped. The input is not
		// recycled here, so in compressAndGenImage both bitmaps stay in memory until they are
		// collected.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}


	/**
	 * Picks the larger ratio so the scaled image covers the output box on both sides; getCutBitmap
	 * then removes the overflow.
	 */
	private static float computeScaleRatio(int orgWidth, int orgHeight, int outputWidth, int outputHeight) {
		float fb = outputWidth / (float)orgWidth;
		float fh = outputHeight / (float)orgHeight;
		if (fb > fh){
			return fb;
		}else{
			return  fh;
		}

	}
}
