/*
 * Plain holder filled from the feed and read by ArticleMainScreen's adapter. Title and description
 * go through Html.fromHtml, date and author name are joined with two spaces, the link opens on a
 * tap, and the author icon address goes to ImageLoaderTask.
 */
package com.eldator.topschool.articles;

/**
 * One post of the articles feed (WebServiceComunicator.getArticleDetails).
 */
public class ArticleBean {

	private String articleId;
	private String articleDate;
	private String articleLink;
	private String articleTitle;
	private String articleDescription;
	private String articleAuthorName;
	/**
	 * An address, not a picture; ImageLoaderTask fetches it and caches the result by this exact
	 * string.
	 */
	private String articleAuthorIcon;

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleDate() {
		return articleDate;
	}

	public void setArticleDate(String articleDate) {
		this.articleDate = articleDate;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

	public String getArticleAuthorName() {
		return articleAuthorName;
	}

	public void setArticleAuthorName(String articleAuthorName) {
		this.articleAuthorName = articleAuthorName;
	}

	public String getArticleAuthorIcon() {
		return articleAuthorIcon;
	}

	public void setArticleAuthorIcon(String articleAuthorIcon) {
		this.articleAuthorIcon = articleAuthorIcon;
	}
}
