/*
 * Adapts Android's ServiceConnection for PcfWrapperService: on connection it logs and hands the
 * binder to the subclass's pcfServiceConnected, while disconnection is only logged. A static field
 * lets one shared connection object be stored and fetched from anywhere.
 */
package com.torlelor.uc.pcf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torlelor.common.logs.MessageUtility;

/**
 * Abstract wrapper for service connection class to PcfWrapperService.
 *
 */
public abstract class PcfWrapperServiceConnection implements ServiceConnection {
    public static PcfWrapperServiceConnection serviceConnection;

    public static PcfWrapperServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    public static void setServiceConnection(PcfWrapperServiceConnection serviceConnection) {
        PcfWrapperServiceConnection.serviceConnection = serviceConnection;
    }

    /**
     * Provide access to the PcfWrapperService binder when connection established.
     */
    public abstract void pcfServiceConnected(final IBinder service);

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        MessageUtility.inlineDebug("PCF", "PcfWrapperService Connected");
        this.pcfServiceConnected(service);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Subclasses get no callback here, so they are not told that the binder is gone.
        MessageUtility.inlineDebug("PCF", "PcfWrapperService Disconnected");
    }
}
