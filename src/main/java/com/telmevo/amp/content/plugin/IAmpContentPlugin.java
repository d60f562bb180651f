package com.telmevo.amp.content.plugin;

import com.telmevo.amp.core.plugin.IAmpPlugin;

/**
 * Marker interface for content plugins.
 */
public interface IAmpContentPlugin extends IAmpPlugin {
}
