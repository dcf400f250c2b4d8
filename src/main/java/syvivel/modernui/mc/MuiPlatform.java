/*
 * What the mod needs from the mod loader it runs on; the loader's entrypoint makes the one
 * instance.
 */
package syvivel.modernui.mc;

import java.nio.file.Path;

public abstract class MuiPlatform {

    private static MuiPlatform sInstance;

    protected MuiPlatform() {
        sInstance = this;
    }

    public static MuiPlatform get() {
        return sInstance;
    }

    /**
     * The mod's own folder in the config folder, which holds its config files and
     * bootstrap.properties.
     */
    public abstract Path getBootstrapPath();

    /**
     * Writes a spec to its file: 1 client, 2 common, 3 text.
     */
    public void saveConfig(int type) {
        Config.spec(type).save(getBootstrapPath());
    }
}
