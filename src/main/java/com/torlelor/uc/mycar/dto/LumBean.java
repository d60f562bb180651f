package com.torlelor.uc.mycar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Text of a signal (LUM): title, icon, description with "[IMAGE_VIEW]" placeholders and the images
 * they stand for. The server gives the urls; XmlParser fills the rest from the LUM XML.
 */
public class LumBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String xmlURL;
	private String imgBaseURL;
	private String title;
	private String image;
	private String description;
	private List<String> imagesDescription;

	public String getXmlURL() {
		return xmlURL;
	}

	public void setXmlURL(String xmlURL) {
		this.xmlURL = xmlURL;
	}

	public String getImgBaseURL() {
		return imgBaseURL;
	}

	public void setImgBaseURL(String imgBaseURL) {
		this.imgBaseURL = imgBaseURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getImagesDescription() {
		return imagesDescription;
	}

	public void setImagesDescription(List<String> imagesDescription) {
		this.imagesDescription = imagesDescription;
	}
}
