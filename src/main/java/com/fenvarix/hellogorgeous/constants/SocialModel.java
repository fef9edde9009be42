package com.fenvarix.hellogorgeous.constants;

/** A titled link: a social page or a review site. */
public class SocialModel {
	/**
	 * Both fields stay null until their setters are called.
	 */
	String title;
	String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
