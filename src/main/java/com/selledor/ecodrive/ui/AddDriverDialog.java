package com.selledor.ecodrive.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.selledor.ecodrive.R;
import com.selledor.ecodrive.model.Vehicle;

public class AddDriverDialog extends AlertDialog {

	private Vehicle vehicle;
	private String vehicleName;
	private String addCarString;

	public AddDriverDialog(Context context, Vehicle vehman, String vehicleName) {
		super(context);
		this.vehicle = vehman;
		this.vehicleName = vehicleName;

		// Template is loaded once and expected to contain "%V".
		this.addCarString = context.getString(R.string.ecodrive_add_car_from_nip);

	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public void setVehicleName(String vehicleName) {
		// The stored template is kept, so every call substitutes. With "Add %V",
		// "Panda" gives "Add Panda", and a later "Tipo" gives "Add Tipo".
		setMessage(addCarString.replace("%V", vehicleName));
	}
}
