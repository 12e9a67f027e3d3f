package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's UI API (a device feature that no package serves): only the member the game
 * calls. There is no backlight to drive here, so the call does nothing.
 */
public class DeviceControl {
    public static void setLights(int num, int level) {
    }
}
