/*
 * The client entrypoint that Fabric Loader runs: makes the platform, reads the config and starts
 * the client.
 */
package syvivel.modernui.mc.fabric;

import syvivel.modernui.mc.Config;
import syvivel.modernui.mc.ModernUIClient;

import net.fabricmc.api.ClientModInitializer;

public class ModernUIFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        var platform = new MuiFabricPlatform();
        Config.load(platform.getBootstrapPath());
        new ModernUIClient();
    }
}
