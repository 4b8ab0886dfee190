package com.eldator.topschool.gallery;

import android.graphics.Bitmap;

/**
 * A downloaded image and the name it is saved under.
 */
public class GalleryNameBean {

	private String nameOfImage;
	private Bitmap imageBitmap;

	public String getNameOfImage() {
		return nameOfImage;
	}

	public void setNameOfImage(String nameOfImage) {
		this.nameOfImage = nameOfImage;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
}
