package com.eldator.topschool.articles;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.eldator.services.WebServiceComunicator;

import java.util.HashMap;

/**
 * Downloads one picture of a list row (an author's icon, a video's thumbnail) and shows it, unless
 * the row has meanwhile been reused for another address. Pictures are kept in the list's cache.
 */
public class ImageLoaderTask extends AsyncTask<String, Void, Bitmap> {

	ImageView imageView;
	String imageUrl;
	HashMap<String, Bitmap> imageCache;
	WebServiceComunicator webServiceComunicator;

	public ImageLoaderTask(ImageView imageView, String imageUrl, HashMap<String, Bitmap> imageCache) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
		this.imageCache = imageCache;
		imageView.setTag(imageUrl);
		imageView.setImageBitmap(imageCache.get(imageUrl));
		webServiceComunicator = new WebServiceComunicator(imageView.getContext());
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (imageUrl == null || imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		try {
			return webServiceComunicator.getProfilePicFromServer(imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (imageUrl != null) {
			imageCache.put(imageUrl, bitmap);
		}
		if (imageUrl != null && imageUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
