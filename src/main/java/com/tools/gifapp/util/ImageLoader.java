package com.tools.gifapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.funny.gifmaker.R;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.view.GifImageViewTarget;
import com.tools.gifapp.view.loader.UrlStreamLoader;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {
	
	public static void loadGifInto(final GifImageView imageView, final GifImage image) {
		// An explicit size is given only when both dimensions are positive. Otherwise the request
		// carries no size.
		if (image.getWidth() > 0 && image.getHeight() > 0) {
			g_2.b(imageView.getContext())
			.a(image.getImageUrl())
			.a(image.getWidth(), image.getHeight())
			.a(imageView);
		} else {
			g_2.b(imageView.getContext())
			.a(image.getImageUrl())
			.a(imageView);
		}
	}

	public static void loadImage(final ImageView imageView, final String url) {
		g_2.b(imageView.getContext())
				.a(url)
				.a(imageView);
	}

	/**
	 * Returns the request so the caller can keep a handle on it. The loader is set before the URL.
	 */
	public static com.bumptech.glide.b_2 loadGifWithBitmap(final GifImageView imageView, final GifImage image, Bitmap thumbnail, UrlStreamLoader loader) {
		final com.bumptech.glide.b_2 request = g_2.b(imageView.getContext())
				.a(loader)
				.a(image.getImageUrl());
		// Width and height are passed here without the positivity check used in loadGifInto.
		request.j()
				.a(image.getWidth(), image.getHeight())
				.a(new GifImageViewTarget(imageView, thumbnail));

		return request;
	}

	public static void loadGifResized(final GifImageView imageView, final GifImage image) {
		g_2.b(imageView.getContext())
				.a(image.getImageUrl())
				.j()
				.a(image.getWidth(), image.getHeight())
				.a(new GifImageViewTarget(imageView));
	}

	public static void loadGifUrl(final GifImageView imageView, final String imageUrl) {
		GifImageViewTarget target = new GifImageViewTarget(imageView);
		g_2.b(imageView.getContext())
				.a(imageUrl)
				.j()
				.a(target);
	}

	/**
	 * Loads the preview URL rather than the full image, with a placeholder drawable.
	 */
	public static void loadGifIntoTarget(GifImageViewTarget gifImageViewTarget, GifImage gif) {
		g_2.b(gifImageViewTarget.getView().getContext())
				.a(gif.getPreviewUrl())
				.j()
				.a(R.drawable.placeholder)
				.a(gifImageViewTarget);
	}

	/**
	 * The target size comes from the caller, not from the feed's own dimensions.
	 */
	public static void loadResizedGif(GifImageViewTarget gifImageViewTarget, int targetWidth, int targetHeight, GifImage feed) {
		g_2.b(gifImageViewTarget.getView().getContext())
				.a(feed.getPreviewUrl())
				.j()
				.d()
				.a(targetWidth, targetHeight)
				.a(true)
				.a(R.drawable.placeholder)
				.a(gifImageViewTarget);
	}
}
