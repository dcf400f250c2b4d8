/*
 * Stand-in for Fabric Loader: the game directory is the working directory.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The config folder in the game directory.
     */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
