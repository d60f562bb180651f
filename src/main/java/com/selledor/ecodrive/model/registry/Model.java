/*
 * Describes a car model from the registry as bound from JSON, giving its id, two names, an Ord
 * value and two flags, with plain accessors that store and return values unchecked.
 */
package com.selledor.ecodrive.model.registry;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Model implements Serializable {

    private static final long serialVersionUID = 235803715028643744L;

    @JsonProperty("Id")
    private String id;

    /**
     * Primitive flags read false when their key is missing from the JSON.
     */
    @JsonProperty("ShowStartStop")
    private boolean showStartStop;

    @JsonProperty("Ord")
    private String ord;

    @JsonProperty("IsProfessional")
    private boolean isProfessional;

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

    /**
     * Boolean getters use the get prefix; the JSON names still come from the field annotations,
     * such as "ShowStartStop".
     */
    public boolean getShowStartStop() {
        return showStartStop;
    }

    public void setShowStartStop(boolean showStartStop) {
        this.showStartStop = showStartStop;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public boolean getIsProfessional() {
        return isProfessional;
    }

    public void setIsProfessional(boolean isProfessional) {
        this.isProfessional = isProfessional;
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
