/*
 * Finds the config library by class name, then loads YaclSettings reflectively and invokes its
 * static create(Screen). Every failure becomes a logged null, which callers treat as meaning no
 * screen.
 */
package syvivel.modernui.mc.ui.lite;

import syvivel.modernui.mc.ModernUIMod;

import net.minecraft.client.gui.screens.Screen;

/**
 * Reaches the YetAnotherConfigLib screen by name, so that this mod does not depend on the library
 * at compile time.
 */
public final class YaclBridge {

    private static final String YACL_API = "dev.isxander.yacl3.api.YetAnotherConfigLib";

    private static final String SCREEN = "syvivel.modernui.mc.ui.lite.YaclSettings";

    private YaclBridge() {
    }

    /**
     * Whether the library is installed.
     */
    public static boolean isAvailable() {
        try {
            // Passing false locates the class without running its static initializer.
            Class.forName(YACL_API, false, YaclBridge.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            // NoClassDefFoundError is an Error: catching Exception here would let it escape.
            return false;
        }
    }

    /**
     * The configuration screen parented to {@code parent}, or null when the library is absent or
     * the screen could not be built.
     */
    public static Screen open(Screen parent) {
        if (!isAvailable()) {
            ModernUIMod.LOGGER.warn("YetAnotherConfigLib is not installed, so this build has no settings screen");
            return null;
        }
        try {
            // SCREEN is loaded only after the library check passes, so its references to library
            // types are resolved only when the library is present.
            Class<?> type = Class.forName(SCREEN);
            // The null receiver requires create to be static and to take a Screen, which may
            // itself be null. Exceptions thrown inside create, or a failed cast, are caught and
            // logged below.
            return (Screen) type.getMethod("create", Screen.class).invoke(null, parent);
        } catch (Throwable t) {
            ModernUIMod.LOGGER.error("Failed to build the YetAnotherConfigLib screen", t);
            return null;
        }
    }
}
