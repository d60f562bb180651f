/*
 * Holds the model array the server returns under the GetAllModels_FromMappingResult key and offers
 * filtered views of it. Each filter walks the models array in order, maps each model id to a brand
 * key through Constants.checkBrandCode, and builds a new list, so the array must be set before any
 * filter is called. The four public MergedVehicle lists are separate state, returned unchanged by
 * their getters.
 */
package com.selledor.ecodrive.model.service.registry;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selledor.ecodrive.adapter.MergedVehicle;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.model.registry.Model;
import com.selledor.ecodrive.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represent an endpoint getAllModels service response transfer object
 */
public class GetAllModelsResponse implements Serializable {

	private static final long serialVersionUID = 375372236176687509L;
	private Model[] models;

	/**
	 * Public and not filled by this class; getJeepModels and the other three MergedVehicle getters
	 * return whatever was stored here, or null if nothing was.
	 */
	public ArrayList<MergedVehicle> jeepModelList;
	public ArrayList<MergedVehicle> lanciaModelList;
	public ArrayList<MergedVehicle> alfaRomeoModelList;
	public ArrayList<MergedVehicle> abarthModelList;

	/**
	 * Returns the models of getAllModels service
	 * 
	 * @return the models
	 */
	public Model[] getModels() {
		return models;
	}

	/**
	 * Sets the models of getAllModels service
	 */
	@JsonProperty("GetAllModels_FromMappingResult")
	public void setModels(final Model[] models) {
		this.models = models;
	}

	public ArrayList<Model> getProfessionalModels() {
		ArrayList<Model> professionalModels = new ArrayList<Model>();
		for (Model model : models) {
			// An id missing from checkBrandCode gives the string "null", which matches none of the
			// four brand names, so such a professional model is kept here.
			String key = String.valueOf(Constants.checkBrandCode.get(model.getId()));
			if (model.getIsProfessional()) {
				if (!key.equals("JEEP") && !key.equals("LANCIA") && !key.equals("ALFA_ROMEO") && !key.equals("ABARTH")) {
					professionalModels.add(model);
				}
			}
		}
		return professionalModels;
	}

	/**
	 * Copies the array into a new list in the same order, so adding or removing entries in the
	 * list leaves the array untouched.
	 */
	public ArrayList<Model> getAllModels() {
		ArrayList<Model> allModels = new ArrayList<Model>();
		for (Model model : models) {
			allModels.add(model);
		}
		return allModels;
	}

	/**
	 * Returns true only if some model has this exact id and is professional; a null modelId
	 * throws, and an unknown id gives false.
	 */
	public boolean isProfessional(String modelId) {
		for (Model model : models) {
			if ((modelId.equals(model.getId()) && model.getIsProfessional())) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<Model> getAllJeepModels() {
		ArrayList<Model> jeepModelsList = new ArrayList<Model>();
		Log.i("TAG", "getAllJeepModels");
		for (Model model : models) {
			// Only an exact match counts: a model whose key is "JEEP" goes in, and any other key
			// or an unmapped id is skipped.
			String key = String.valueOf(Constants.checkBrandCode.get(model.getId()));
			if (key.equals("JEEP")) {
				jeepModelsList.add(model);
			}
		}
		return jeepModelsList;
	}

	public ArrayList<Model> getAllLanciaModels() {
		Log.i("TAG", "GetAllModelsResponse getAllLanciaModels");
		ArrayList<Model> lanciaModelsList = new ArrayList<Model>();
		for (Model model : models) {
			String key = String.valueOf(Constants.checkBrandCode.get(model.getId()));
			if (key.equals("LANCIA")) {
				lanciaModelsList.add(model);
			}
		}
		return lanciaModelsList;
	}

	public ArrayList<Model> getAllAlfaRomeoModels() {
		Log.i("TAG", "GetAllModelsResponse getAllAlfaRomeoModels");
		ArrayList<Model> alfaRomeoModelList = new ArrayList<Model>();
		for (Model model : models) {
			String key = String.valueOf(Constants.checkBrandCode.get(model.getId()));
			if (key.equals("ALFA_ROMEO")) {
				alfaRomeoModelList.add(model);
			}
		}
		return alfaRomeoModelList;
	}

	public ArrayList<Model> getAllAbarthModels() {
		Log.i("TAG", "GetAllModelsResponse getAllAbarthModels");
		ArrayList<Model> abarthModelList = new ArrayList<Model>();
		for (Model model : models) {
			String key = String.valueOf(Constants.checkBrandCode.get(model.getId()));
			if (key.equals("ABARTH")) {
				abarthModelList.add(model);
			}
		}
		return abarthModelList;
	}

	/**
	 * Mirrors getProfessionalModels for non-professional models, so the two lists together hold
	 * every model whose brand key is none of JEEP, LANCIA, ALFA_ROMEO or ABARTH, each model in
	 * exactly one of them.
	 */
	public ArrayList<Model> getRetailModels() {
		ArrayList<Model> retailModels = new ArrayList<Model>();
		for (Model model : models) {
			if (!model.getIsProfessional()) {
				String key = String.valueOf(Constants.checkBrandCode.get(model.getId()));
				if (!key.equals("JEEP") && !key.equals("LANCIA") && !key.equals("ALFA_ROMEO")
						&& !key.equals("ABARTH")) {
					retailModels.add(model);
				}
			}
		}
		return retailModels;
	}

	public ArrayList<MergedVehicle> getJeepModels() {
		Log.i("TAG", "GetAllModelsResponse getJeepModels");
		return this.jeepModelList;
	}

	public ArrayList<MergedVehicle> getLanciaModels() {
		Log.i("TAG", "GetAllModelsResponse getLanciaModels");
		return this.lanciaModelList;
	}

	public ArrayList<MergedVehicle> getAlfaRomeoModels() {
		Log.i("TAG", "GetAllModelsResponse getAlfaRomeoModels");
		return this.alfaRomeoModelList;
	}

	public ArrayList<MergedVehicle> getAbarthModels() {
		Log.i("TAG", "GetAllModelsResponse getAbarthModels");
		return this.abarthModelList;
	}

}
