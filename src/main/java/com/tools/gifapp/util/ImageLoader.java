/*
 * Starts Glide loads of gif and still images into views, by a plain URL or by a GifImage's image
 * or preview URL. The variants differ in several ways. Some size the request from the GifImage and
 * others from the caller. Some decode as gif into a GifImageViewTarget, one fetches through a
 * custom UrlStreamLoader, and some show a placeholder.
 */
package com.tools.gifapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.view.GifImageViewTarget;
import com.tools.gifapp.view.loader.UrlStreamLoader;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {
	
	public static void loadGifInto(final GifImageView imageView, final GifImage image) {
		// The size override applies only when both dimensions are positive; otherwise Glide sizes
		// the image from the view.
		if (image.getWidth() > 0 && image.getHeight() > 0) {
			Glide.with(imageView.getContext())
			.load(image.getImageUrl())
			.override(image.getWidth(), image.getHeight())
			.into(imageView);
		} else {
			Glide.with(imageView.getContext())
			.load(image.getImageUrl())
			.into(imageView);
		}
	}

	public static void loadImage(final ImageView imageView, final String url) {
		Glide.with(imageView.getContext())
				.load(url)
				.into(imageView);
	}

	/**
	 * Fetches through the given UrlStreamLoader and passes the thumbnail to GifImageViewTarget;
	 * the request is also returned to the caller.
	 */
	public static com.bumptech.glide.DrawableTypeRequest loadGifWithBitmap(final GifImageView imageView, final GifImage image, Bitmap thumbnail, UrlStreamLoader loader) {
		final com.bumptech.glide.DrawableTypeRequest request = Glide.with(imageView.getContext())
				.using(loader)
				.load(image.getImageUrl());
		request.asGif()
				.override(image.getWidth(), image.getHeight())
				.into(new GifImageViewTarget(imageView, thumbnail));

		return request;
	}

	public static void loadGifResized(final GifImageView imageView, final GifImage image) {
		Glide.with(imageView.getContext())
				.load(image.getImageUrl())
				.asGif()
				.override(image.getWidth(), image.getHeight())
				.into(new GifImageViewTarget(imageView));
	}

	public static void loadGifUrl(final GifImageView imageView, final String imageUrl) {
		GifImageViewTarget target = new GifImageViewTarget(imageView);
		Glide.with(imageView.getContext())
				.load(imageUrl)
				.asGif()
				.into(target);
	}

	public static void loadGifIntoTarget(GifImageViewTarget gifImageViewTarget, GifImage gif) {
		// Loads the preview URL, not the full image URL, showing the placeholder until it arrives.
		Glide.with(gifImageViewTarget.getView().getContext())
				.load(gif.getPreviewUrl())
				.asGif()
				.placeholder(R.drawable.placeholder)
				.into(gifImageViewTarget);
	}

	/**
	 * Sizes come from the caller; dontAnimate drops Glide's transition and skipMemoryCache makes
	 * each load bypass the memory cache.
	 */
	public static void loadResizedGif(GifImageViewTarget gifImageViewTarget, int targetWidth, int targetHeight, GifImage feed) {
		Glide.with(gifImageViewTarget.getView().getContext())
				.load(feed.getPreviewUrl())
				.asGif()
				.dontAnimate()
				.override(targetWidth, targetHeight)
				.skipMemoryCache(true)
				.placeholder(R.drawable.placeholder)
				.into(gifImageViewTarget);
	}
}
