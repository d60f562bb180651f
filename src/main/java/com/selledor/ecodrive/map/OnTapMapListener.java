package com.selledor.ecodrive.map;

/**
 * Told when the map is touched.
 */
public interface OnTapMapListener {

	void tapOccurred();
}
