/*
 * Builds a configuration screen through YaclBridge and falls back to parent, so a caller with a
 * non-null parent always gets a screen to show.
 */
package syvivel.modernui.mc.fabric;

import syvivel.modernui.mc.ui.lite.YaclBridge;

import net.minecraft.client.gui.screens.Screen;

public final class MuiConfigScreens {

    private MuiConfigScreens() {
    }

    /**
     * Returns the Modern UI Lite configuration screen parented to {@code parent}, or {@code parent}
     * itself when the optional config library is absent or the screen could not be built.
     */
    public static Screen create(Screen parent) {
        var screen = YaclBridge.open(parent);
        return screen == null ? parent : screen;
    }
}
