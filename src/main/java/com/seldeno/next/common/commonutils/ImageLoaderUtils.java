/*
 * Wraps Glide requests that load images from URLs, files and resource ids into ImageViews. It also
 * offers a few blocking helpers that return a Bitmap or a cached file path, and plain
 * Drawable-to-Bitmap conversions. Most display methods first reject a null ImageView, then build
 * one chained request. Several branch on NetWorkUtils.isWifi: when it returns true they decode a
 * static ARGB_8888 bitmap, otherwise they use the default drawable request with a cross-fade.
 * Methods that cache the original data (DiskCacheStrategy.SOURCE) can reuse what the SOURCE
 * preloads stored for the same URL, and listener callbacks here return false so Glide still sets
 * the image or error drawable.
 */
package com.seldeno.next.common.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.seldeno.next.common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 *
 * <p>
 * 类描述：Glide加载图片的工具类
 * </p>
 */
public class ImageLoaderUtils {


    /**
     * Throws before any Glide work when imageView is null. When isWifi returns true the image is
     * decoded as a static ARGB_8888 bitmap with no fade, so an animated source shows a single
     * frame. Otherwise the default drawable request is used with a cross-fade. Both paths show the
     * caller's placeholder while loading and the error resource on failure.
     */
    public static void display(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).placeholder(displayPlaceholderPicResId).error(errorPlaceholderPicResId).into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(displayPlaceholderPicResId).crossFade().error(errorPlaceholderPicResId).into(imageView);
        }
    }

    /**
     * Uses the drawable path whatever the network state, center-crops and cross-fades.
     * thumbnail(0.5f) runs a half-size load alongside the full one, so a rougher image can appear
     * first.
     */
    public static void displayForMarket(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context).load(imageUrl).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId).crossFade().thumbnail(0.5f).into(imageView);
    }

    /**
     * Same chain as displayForMarket plus the caller's listener. If that listener returns true
     * from a callback, Glide does not set the resource or error drawable itself, so the listener
     * then decides what the view shows.
     */
    public static void displayForMarketNewsAd(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId, RequestListener requestListener) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context).load(imageUrl).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId)
                .crossFade().thumbnail(0.5f).listener(requestListener).into(imageView);
    }

    /**
     * Caches the original downloaded data, as preloadMarketSplashAd does, so a URL fetched earlier
     * by that preload can be read from disk here instead of being downloaded again.
     */
    public static void displayForMarketSplashAd(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context).load(imageUrl).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId)
                .crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * Needs no view: preload(width, height) runs the request into an off-screen target of that
     * size, leaving the original data in the disk cache. No argument is checked here.
     */
    public static void preloadMarketSplashAd(Context context, String imageUrl, int width, int height){
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.5f).preload(width,height);
    }

    /**
     * 显示内容大图
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void display(Context context, ImageView imageView, String imageUrl) {
        // Like the five-argument overload, but with fixed loading and empty-picture drawables,
        // center-crop, and DiskCacheStrategy.ALL, which stores both the original data and the
        // transformed result on disk.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .crossFade()
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        }
    }

    /**
     * 只显示图片 没有占位图片
     */
    public static void displayNoPlaceHolder(Context context, ImageView imageView, String imageUrl) {
        // Same two branches as display(context, imageView, url) without a placeholder, so only the
        // error drawable is supplied as a fallback.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .error(R.drawable.ic_empty_picture)
                    .crossFade()
                    .into(imageView);
        }
    }

    public static void display(Context context, ImageView imageView, File file) {
        // Reads a local file yet still branches on isWifi, so the network check here picks only
        // the decode mode and the fade, not where the data comes from.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            Glide.with(context).load(file).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .crossFade()
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        }
    }

    /**
     * 高斯模糊效果显示
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayBlurPhoto(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // RESULT caching stores the blurred output, so a repeat load of the same URL with the same
        // transformation can be served without decoding and blurring again. The BlurTransformation
        // is built from context and the values 20 and 2.
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(displayPlaceholderPicResId)
                .error(errorPlaceholderPicResId)
                .crossFade()
                .bitmapTransform(new BlurTransformation(context, 20, 2))
                .into(imageView);
    }

    /**
     * 获取图片的大小再进行显示
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayWithResScale(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId, final onResLoadListner resLoadListener) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Decodes a static bitmap and, when it is ready, reports its width and height to
        // resLoadListener before Glide sets it on the view. The reported size is that of the
        // decoded bitmap, which Glide may have downsampled for the view, so it can differ from the
        // file's own size. resLoadListener must be non-null by the time a load succeeds, or the
        // callback throws.
        Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable as usual; failures
                        // are never passed to resLoadListener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        resLoadListener.onResLoad(resource.getWidth(), resource.getHeight());
                        // Returning false makes Glide still set the bitmap on imageView after the
                        // size has been reported.
                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(displayPlaceholderPicResId)
                .error(errorPlaceholderPicResId)
                .into(imageView);
    }

    /**
     * 获取图片的大小再进行显示
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayWithResScaleGif(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId, final onResLoadListner resLoadListener) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Keeps the drawable request, without asBitmap, so animated images stay animated, and
        // caches the original data. The size reported is the drawable's intrinsic width and
        // height.
        Glide.with(context).load(imageUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // False keeps Glide's normal error handling; resLoadListener hears nothing
                        // on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        resLoadListener.onResLoad(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(displayPlaceholderPicResId)
                .error(errorPlaceholderPicResId)
                .into(imageView);
    }

    public static void displayWithBlurBg(final Context context, final ImageView imageView, final ImageView blurView, final String imageUrl, final int displayPlaceholderPicResId, final int errorPlaceholderPicResId) {
        // Both views are required. The main image loads first, and its listener decides from the
        // decoded aspect ratio whether the blurred background is loaded at all. As a result,
        // blurView is touched only when the main load succeeds with a ratio of at most 2.3.
        if (imageView == null || blurView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The 1f factor makes the division floating-point, so it does not
                        // truncate. Example: 1200x600 gives 2.0, which is at most 2.3, so the
                        // image is fitted whole with its aspect kept and a blurred copy of the
                        // same URL fills blurView. 2400x800 gives 3.0, so the image is stretched
                        // to fill the view and blurView is left as it was.
                        if (resource.getWidth() * 1f / resource.getHeight() <= 2.3) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // Starts a second, independent request for the same URL into blurView,
                            // reusing the caller's placeholder and error resources.
                            displayBlurPhoto(context, blurView, imageUrl, displayPlaceholderPicResId, errorPlaceholderPicResId);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // False so Glide still places the bitmap after the scale type has been
                        // chosen; the scale type must be set first for it to apply to this bitmap.
                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(displayPlaceholderPicResId)
                .error(errorPlaceholderPicResId)
                .into(imageView);
    }

    /**
     * 显示缩略图列表
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displaySmallPhoto(Context context, ImageView imageView, String imageUrl) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Static bitmap with a half-size thumbnail shown first, and both original and result
        // cached. No crop or fade is requested here.
        Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * 显示内容大图
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayBigPhoto(Context context, ImageView imageView, String imageUrl) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Same as displaySmallPhoto without the thumbnail step, so only the full decode is ever
        // shown.
        Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_loading)
                .error(R.drawable.ic_empty_picture)
                .into(imageView);
    }

    /**
     * 显示本地资源图
     *
     * @param resId
     */
    public static void display(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Resource-id variant. The data comes from the app's resources, so the branch changes only
        // the decode mode and the fade.
        if (NetWorkUtils.isWifi(context)) {
            Glide.with(context).load(resId).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        } else {
            Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.ic_image_loading)
                    .crossFade()
                    .error(R.drawable.ic_empty_picture)
                    .into(imageView);
        }
    }


    /**
     * 通过地址获取bitmap
     */
    public static Bitmap getBitMapByUrl(String imgUrl, Context context) {
        // A null or empty URL returns null without starting any request.
        if (TextUtils.isEmpty(imgUrl))
            return null;
        try {
            // get() blocks the calling thread until the 120x120 center-cropped bitmap is ready.
            // Glide refuses a blocking get() on the main thread, so such a call also ends in null
            // here, as does any other failure after its stack trace is printed.
            return Glide.with(context)
                    .load(imgUrl)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .into(120, 120)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setCircleCrop(String path){

    }

    /**
     * 显示缩略图
     *
     * @param context
     * @param imageView
     * @param imageUrl
     * @param displayPlaceholderPicResId
     * @param errorPlaceholderPicResId
     */
    public static void displayThumbnail(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Center-crops and loads a half-size thumbnail first in both branches; only the non-isWifi
        // branch adds a cross-fade.
        if (NetWorkUtils.isWifi(context)) {
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId)
                    .thumbnail(0.5f)
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId)
                    .crossFade()
                    .thumbnail(0.5f)
                    .into(imageView);
        }
    }

    /**
     * 显示缩略图
     *
     * @param context
     * @param imageView
     * @param imageUrl
     * @param displayPlaceholderPicResId
     * @param errorPlaceholderPicResId
     */
    public static void displayRoundThumbnail(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            // GlideRoundTransformUtil is built with context alone and applied after centerCrop in
            // both branches, each with a half-size thumbnail.
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId)
                    .transform(new GlideRoundTransformUtil(context))
                    .thumbnail(0.5f)
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl).placeholder(displayPlaceholderPicResId).centerCrop().error(errorPlaceholderPicResId)
                    .transform(new GlideRoundTransformUtil(context))
                    .crossFade()
                    .thumbnail(0.5f)
                    .into(imageView);
        }
    }

    /**
     * 自定义实现圆角处理
     *
     * @param context
     * @param imageView
     * @param imageUrl
     * @param displayPlaceholderPicResId
     * @param errorPlaceholderPicResId
     */
    public static void displayRound(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            // RESULT caching keeps the rounded output on disk, so a later identical request can
            // reuse it rather than decode and round again.
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(displayPlaceholderPicResId)
                    .error(errorPlaceholderPicResId)
                    .centerCrop()
                    .transform(new GlideRoundTransformUtil(context))
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(displayPlaceholderPicResId)
                    .error(errorPlaceholderPicResId)
                    .centerCrop()
                    .transform(new GlideRoundTransformUtil(context))
                    .into(imageView);
        }
    }


    /**
     * 自定义实现圆角处理
     *
     * @param context
     * @param imageView
     * @param imageUrl
     * @param round_size 圆角尺寸
     * @param displayPlaceholderPicResId
     * @param errorPlaceholderPicResId
     */
    public static void displayRound(Context context, ImageView imageView, String imageUrl, int round_size, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            // Same as the five-argument displayRound except that round_size is passed through to
            // GlideRoundTransformUtil.
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(displayPlaceholderPicResId)
                    .error(errorPlaceholderPicResId)
                    .centerCrop()
                    .transform(new GlideRoundTransformUtil(context, round_size))
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(displayPlaceholderPicResId)
                    .error(errorPlaceholderPicResId)
                    .centerCrop()
                    .transform(new GlideRoundTransformUtil(context, round_size))
                    .into(imageView);
        }
    }

    /**
     * 图片圆角显示
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayRound(Context context, ImageView imageView, String imageUrl) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            // No placeholder or error drawable is given in either branch, so a failed load sets no
            // fallback image.
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                    .transform(new GlideRoundTransformUtil(context))
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                    .transform(new GlideRoundTransformUtil(context))
                    .into(imageView);
        }
    }

    /**
     * 图片监听圆角显示
     */

    public static void displayRound4MarketAd(Context context, ImageView imageView, String imageUrl, RequestListener requestListener) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Always takes the drawable path, ignoring the network state. It has no placeholder and
        // hands every success or failure to the caller's listener first.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                .transform(new GlideRoundTransformUtil(context)).listener(requestListener)
                .into(imageView);
    }



    public static void displayRound(Context context, ImageView imageView, String imageUrl, RequestListener requestListener) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Same chain as displayRound4MarketAd: rounded, center-cropped, result-cached, with the
        // caller's listener.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                .transform(new GlideRoundTransformUtil(context)).listener(requestListener)
                .into(imageView);
    }
    /**
     * 图片圆形显示
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayCircle(Context context, ImageView imageView, String imageUrl) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            // Circular counterpart of the three-argument displayRound: GlideCircleTransfromUtil
            // after centerCrop, with the result cached and no fallback drawables.
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                    .transform(new GlideCircleTransfromUtil(context))
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop()
                    .transform(new GlideCircleTransfromUtil(context))
                    .into(imageView);
        }
    }

    /**
     * 图片圆形显示
     *
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void displayCircle(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        if (NetWorkUtils.isWifi(context)) {
            // Adds the caller's placeholder and error resources to the circular load in both
            // branches.
            Glide.with(context).load(imageUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(displayPlaceholderPicResId)
                    .error(errorPlaceholderPicResId)
                    .centerCrop()
                    .transform(new GlideCircleTransfromUtil(context))
                    .into(imageView);
        } else {
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(displayPlaceholderPicResId)
                    .error(errorPlaceholderPicResId)
                    .centerCrop()
                    .transform(new GlideCircleTransfromUtil(context))
                    .into(imageView);
        }
    }


    /**
     * 配置自定义的圆角大小
     *
     * @param round_size 圆角尺寸
     */
    public static void displayRound(Context context, ImageView imageView, String imageUrl, int round_size) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Always uses the drawable request, whatever the network state, with the caller's corner
        // size and no placeholder or error drawable.
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .transform(new GlideRoundTransformUtil(context, round_size))
                .into(imageView);
    }

    /**
     * 配置自定义的圆角大小
     *
     * @param round_size 圆角尺寸
     */
    public static void displayRound(Context context, ImageView imageView, int resId, int round_size) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // No disk cache strategy or centerCrop is set; only the rounding transformation is applied
        // to the resource image.
        Glide.with(context).load(resId)
                .transform(new GlideRoundTransformUtil(context, round_size))
                .into(imageView);
    }

    /**
     * 加载没有默认图片的图片
     */
    public static void displayImageWithNoDefalutPicId(ImageView image, String imageUrl, Context context) {
        // Unlike most methods here, nothing is checked up front. Any exception Glide throws while
        // starting the request is swallowed, and the call then simply does nothing.
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .into(image);
        } catch (Exception e) {
            //ignore
        }

    }

    /**
     * 转成对应的ImageView ，并设置默认的图片
     *
     * @param imageUrl
     * @param displayPlaceholderPicResId
     */
    public static void displayImage(ImageView image, String imageUrl, int displayPlaceholderPicResId, Context context) {
        try {
            // Same as displayImageWithNoDefalutPicId plus a placeholder; exceptions raised while
            // starting the request are swallowed.
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(displayPlaceholderPicResId)
                    .into(image);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void displayImage(Context context, ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView is null");
        }
        Glide.with(context).load("").placeholder(drawable).into(imageView);
    }

    /**
     * 显示GIF图片
     *
     * @param imageUrl
     * @param imageView
     */
    public static void displayGif(Context context, ImageView imageView, String imageUrl, int displayPlaceholderPicResId, int errorPlaceholderPicResId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // A drawable request rather than asBitmap, so an animated GIF keeps playing. SOURCE
        // caching stores the original file, and fitCenter shows the whole frame.
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(displayPlaceholderPicResId)
                .error(errorPlaceholderPicResId)
                .fitCenter()
                .into(imageView);
    }

    public static void displayGif(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Resource-id GIF with no placeholder or error drawable, caching the original data.
        Glide.with(context).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(imageView);
    }

    public static void preloadImg(Context context, String imageUrl, RequestListener requestListener) {
        // preload() fetches at original size and stores the original data on disk, so a later
        // SOURCE display of the same URL, such as displayGif or displaySource, can be served from
        // the cache. The listener is told of success or failure.
        Glide.with(context).load(imageUrl).listener(requestListener).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    public static void preloadImg(Context context, String imageUrl) {
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    public static void displaySource(Context context, ImageView imageView,String imageUrl) {
        // No null check and no fallback drawables; SOURCE caching lets it reuse data stored by
        // preloadImg.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 下载原尺寸图片并返回本地文件路径，失败时返回null
     *
     * @param context
     * @param imageUrl
     * @return
     */
    public static String downLoadImg(Context context, String imageUrl) {
        String filePath = null;
        // downloadOnly at SIZE_ORIGINAL stores the unmodified bytes in Glide's disk cache, and
        // get() blocks until that finishes. The returned path therefore points at the cached file.
        // Only InterruptedException and ExecutionException turn into null; any other exception
        // reaches the caller.
        try {
            File mFile = Glide.with(context)
                    .load(imageUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            filePath = mFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    public static void displayAlbumFileNoAnim(final ImageView icon
            , final String path
            , Context ctx
            , int resizeX
            , int resizeY
            , int error_resource_id) {
        // error_resource_id serves as both placeholder and error image. RGB_565 uses 2 bytes per
        // pixel instead of ARGB_8888's 4, halving bitmap memory. override decodes at exactly
        // resizeX by resizeY before the crop; for example, 200 by 200 holds 80,000 bytes.
        // dontAnimate stops any fade when the image arrives.
        Glide.with(ctx)
                .load(path)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(error_resource_id)
                .error(error_resource_id)
                .centerCrop()
                .override(resizeX, resizeY)
                .into(icon);
    }

    public static void displayAlbumBigPhoto(ImageView icon,
                                            File file,
                                            int placeholder,
                                            int res_id,
                                            Context ctx) {
        // Skips both the memory and the disk cache, so every call decodes the file again and keeps
        // nothing for reuse. fitCenter shows the whole picture in RGB_565.
        Glide.with(ctx)
                .load(file)
                .asBitmap()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(placeholder)
                .error(res_id)
                .fitCenter()
                .into(icon);
    }

    public static void displayAlbumFileNoAnim(final ImageView icon
            , final File file
            , int placeholder
            , int res_id
            , Context ctx
            , int resizeX
            , int resizeY) {
        // File variant of the path-based loader above, with separate placeholder and error ids. It
        // does no disk caching, while the memory cache stays in use.
        Glide.with(ctx)
                .load(file)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(placeholder)
                .error(res_id)
                .centerCrop()
                .override(resizeX, resizeY)
                .into(icon);
    }

    /**
     * Callback for the displayWithResScale methods, called only on a successful load with the
     * loaded image's pixel width and height.
     */
    public interface onResLoadListner {
        void onResLoad(int width, int height);
    }

    /**
     * 通过资源Id获取bitmap
     */
    public static Bitmap loadDrawableToBitmap(Context context, int id, int width, int height) {
        // Resolves the resource and passes it to the scaling overload. The result is width by
        // height unless scaling a BitmapDrawable throws, in which case it keeps its own size.
        Drawable drawable = context.getResources().getDrawable(id);
        return drawableToBitmap(drawable, width, height);
    }

    /**
     * drawable 转换成bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable gives back the bitmap it already holds; no new bitmap is created.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Any other drawable is rendered into a new ARGB_8888 bitmap of its intrinsic size.
            // Setting bounds to the canvas size makes the drawable fill that bitmap exactly.
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * 图片的缩放方法
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int newWidth, int newHeight) {
        Bitmap bitmap;

        // BitmapDrawables are rescaled from their bitmap, while other drawables are drawn straight
        // at the requested size.
        if (drawable instanceof BitmapDrawable) {
            int w = 0;
            int h = 0;
            Bitmap bitmap1 = null;
            try {
                // 获取这个图片的宽和高
                w = drawable.getIntrinsicWidth();
                h = drawable.getIntrinsicHeight();
                bitmap1 = drawableToBitmap(drawable);
                // 创建操作图片用的matrix对象
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                // 计算缩放比例
                float sx = ((float) newWidth / w);
                float sy = ((float) newHeight / h);
                // 设置缩放比例
                matrix.postScale(sx, sy);
                // createScaledBitmap stretches each axis on its own to exactly newWidth by
                // newHeight, with filtering, so the aspect ratio is not kept. A 200x100 source
                // asked for 100x100 shrinks its width by 0.5 and keeps its height at 1.0.
                bitmap = Bitmap.createScaledBitmap(bitmap1, newWidth, newHeight, true);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                bitmap1 = bitmapDrawable.getBitmap();
                return bitmap1;
            } catch (Exception e) {
                // If any step throws, for instance a zero or negative target size, the original
                // unscaled bitmap is returned instead.
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } else {
            // Non-bitmap drawables are drawn directly into an ARGB_8888 bitmap of the requested
            // size, with bounds matching it, so no intermediate bitmap is made.
            bitmap = Bitmap
                    .createBitmap(
                            newWidth,
                            newHeight,
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, newWidth, newHeight);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
