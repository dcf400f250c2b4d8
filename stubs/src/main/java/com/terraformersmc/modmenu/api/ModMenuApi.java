/*
 * Stand-in for Mod Menu's entrypoint type.
 */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {

    /**
     * The factory of the screen that Mod Menu's config button opens.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
