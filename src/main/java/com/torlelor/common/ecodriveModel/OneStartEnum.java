/*
 * Implemented by JourneyType; its only member is the implicitly static final arrayName.
 */
package com.torlelor.common.ecodriveModel;

public interface OneStartEnum {

    public String arrayName = "";
}
