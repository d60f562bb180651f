package com.calveria.dcs.sdk.core.common.platform;

/**
 * INamed interface
 * 
 * {@link INamed} is a feature type for entities that carry a name
 */
public interface INamed {

	/**
	 * getName returns the Name of an entity
	 * 
	 * @return Name
	 */
	public String getName();

}
