/*
 * Turns LUM XML text into a new LumBean using string searches rather than an XML parser. xmlToLum
 * checks the root, copies the two urls from the bean it is given, reads title and image through
 * textOf, then walks the description and cuts out each image tag. Every text value goes through
 * unescape before it is stored. Bad input raises a plain Exception with a short message.
 */
package com.torlelor.uc.mycar.backend.rest.parser;

import com.torlelor.uc.mycar.dto.LumBean;
import com.torlelor.uc.mycar.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a LUM XML (root element named "DOMM...", with title, image and description children) into
 * a LumBean. In the description each {@code <img href="..."/>} becomes the placeholder
 * "[IMAGE_VIEW]" and its href is added to the images list, in order.
 */
public class XmlParser {

	/**
	 * Captures the double-quoted value after the href attribute name and allows spaces around the
	 * equals sign; a single-quoted value does not match.
	 */
	private static final Pattern HREF = Pattern.compile(Constants.ATTRIBUTE_HREF + "\\s*=\\s*\"([^\"]*)\"");

	public LumBean xmlToLum(String xml, LumBean current) throws Exception {
		String root = xml.trim();
		if (root.startsWith("<?")) {
			// Drops a leading XML declaration so that the root check below sees the root element
			// itself.
			root = root.substring(root.indexOf("?>") + 2).trim();
		}
		// Only the start of the text is checked here; the rest of the text is searched by
		// substring, not validated.
		if (!root.startsWith(Constants.OPEN_TAG_XML + Constants.xmlTagPrefix)) {
			throw new Exception("not a LUM document");
		}

		LumBean lum = new LumBean();
		// With no current bean, the two urls stay null.
		if (current != null) {
			lum.setXmlURL(current.getXmlURL());
			lum.setImgBaseURL(current.getImgBaseURL());
		}
		lum.setTitle(unescape(textOf(root, Constants.TITLE)));
		lum.setImage(unescape(textOf(root, Constants.IMAGE)));

		int start = root.indexOf(Constants.OPEN_TAG_DESCRIPTION);
		int end = root.indexOf(Constants.CLOSE_TAG_DESCRIPTION);
		// Only the first opening and the first closing description tags count; if either is
		// missing or they are out of order, the description and the image list stay unset.
		if (start >= 0 && end > start) {
			String description = root.substring(start + Constants.OPEN_TAG_DESCRIPTION.length(), end);
			List<String> images = new ArrayList<String>();
			StringBuilder text = new StringBuilder();
			int from = 0;
			int tag;
			// Each pass copies the text before the next image tag, writes one placeholder in its
			// place and moves from past the tag's close, so placeholders and hrefs match in count
			// and order. For example, text A, then an image tag, then text B gives A, the
			// placeholder, B, and a list of one href.
			while ((tag = description.indexOf(Constants.OPEN_TAG_IMAGE, from)) >= 0) {
				int tagEnd = description.indexOf(Constants.CLOSE_TAG_IMAGE, tag);
				if (tagEnd < 0) {
					throw new Exception("unclosed image tag");
				}
				// The href is looked for only between this image's open tag and its close tag, so
				// an href that appears later in the description is never taken for it.
				Matcher matcher = HREF.matcher(description.substring(tag, tagEnd));
				if (!matcher.find()) {
					throw new Exception("image without " + Constants.ATTRIBUTE_HREF);
				}
				images.add(unescape(matcher.group(1)));
				text.append(description, from, tag).append(Constants.PLACE_HOLDER);
				from = tagEnd + Constants.CLOSE_TAG_IMAGE.length();
			}
			text.append(description.substring(from));
			lum.setDescription(unescape(text.toString().trim()));
			// An empty list is stored as null, so callers must test for null rather than for
			// emptiness.
			lum.setImagesDescription(images.isEmpty() ? null : images);
		}
		return lum;
	}

	/**
	 * The open marker must be followed directly by the tag name and ">", so an open tag with
	 * attributes is not found and the method returns null.
	 */
	private static String textOf(String xml, String tag) {
		String open = Constants.OPEN_TAG_XML + tag + ">";
		String close = Constants.OPEN_TAG_XML + "/" + tag + ">";
		int start = xml.indexOf(open);
		int end = xml.indexOf(close);
		return start >= 0 && end > start ? xml.substring(start + open.length(), end).trim() : null;
	}

	/**
	 * "&amp;" is replaced last so that each entity is decoded only once: "&amp;lt;" becomes
	 * "&lt;", not "<". A null input is returned as null.
	 */
	private static String unescape(String s) {
		return s == null ? null : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
