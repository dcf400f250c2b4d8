/*
 * The Mod Menu entrypoint: its config button opens the settings screen.
 */
package syvivel.modernui.mc.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModernUIModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MuiConfigScreens::create;
    }
}
