/*
 * The platform on Fabric: the mod's folder lies in Fabric Loader's config folder.
 */
package syvivel.modernui.mc.fabric;

import syvivel.modernui.mc.MuiPlatform;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class MuiFabricPlatform extends MuiPlatform {

    /**
     * Field initializers run before the constructor body, so the path is set when the folder is
     * created below.
     */
    private final Path mBootstrapPath = FabricLoader.getInstance().getConfigDir().resolve("ModernUI");

    public MuiFabricPlatform() {
        try {
            // Makes missing parents too and does nothing when the folder exists; config saves and
            // bootstrap.properties writes need it to exist.
            Files.createDirectories(mBootstrapPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Path getBootstrapPath() {
        return mBootstrapPath;
    }
}
