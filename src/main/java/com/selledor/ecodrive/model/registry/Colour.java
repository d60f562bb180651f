/*
 * A colour entry with id, name and commercial name, bound by Jackson from the JSON keys Id, Name
 * and CommercialName; unknown keys are ignored. Arrays of it arrive in GetAllColoursResponse.
 */
package com.selledor.ecodrive.model.registry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A colour a model is sold in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Colour implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Id")
	private String id;
	@JsonProperty("Name")
	private String name;
	@JsonProperty("CommercialName")
	private String commercialName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommercialName() {
		return commercialName;
	}

	public void setCommercialName(String commercialName) {
		this.commercialName = commercialName;
	}

}
