/*
 * Combines the IPcfManager and IAmpManager contracts into one manager type.
 */
package com.telmevo.pcf.core.manager;

public interface IPcfAmpManager extends IPcfManager, IAmpManager {
}
