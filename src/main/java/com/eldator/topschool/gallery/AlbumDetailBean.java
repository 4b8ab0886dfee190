package com.eldator.topschool.gallery;

/**
 * One album of the child's gallery as the server lists it: id, name, image count and upload date.
 */
public class AlbumDetailBean {

	private String albumId;
	private String albumName;
	private String imageCount;
	private String albumUploadDate;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getImageCount() {
		return imageCount;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public void setAlbumUploadDate(String albumUploadDate) {
		this.albumUploadDate = albumUploadDate;
	}
}
