package com.selledor.ecodrive.ui.model.car;

/**
 * A car of the local car catalogue: its picture (a raw resource), the name searched for in the
 * catalogue and its evolution tag (e.g. "FL").
 */
public class Car {

	private int imgResources;
	private String nameSearch;
	private String evo;

	public Car(int imgResources, String nameSearch, String evo) {
		this.imgResources = imgResources;
		this.nameSearch = nameSearch;
		this.evo = evo;
	}

	public int getImgResources() {
		return imgResources;
	}

	public String getNameSearch() {
		return nameSearch;
	}

	public String getEvo() {
		return evo;
	}
}
