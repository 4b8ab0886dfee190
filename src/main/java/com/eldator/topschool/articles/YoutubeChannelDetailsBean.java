package com.eldator.topschool.articles;

/**
 * One item of the channel's video search: a video id or a playlist id, its title and thumbnail.
 */
public class YoutubeChannelDetailsBean {

	private String videoId;
	private String playListId;
	private String title;
	private String imgUrl;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getPlayListId() {
		return playListId;
	}

	public void setPlayListId(String playListId) {
		this.playListId = playListId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
