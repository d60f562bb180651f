package com.selledor.ecodrive.model.service.journey;

import android.graphics.Bitmap;

/**
 * Answer of NetworkService.getVehicleImage: the downloaded picture (also stored on disk).
 */
public class GetVehicleImageResponse {

	private Bitmap image;

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
