/*
 * Stand-in for the game's utilities: only the platform's opener, which hands a file to the system's
 * own open command, without AWT, and reports, rather than throws, when that command cannot run.
 */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class Util {

    private static final OS PLATFORM = new OS();

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static class OS {

        public void openFile(File file) {
            String uri = file.toURI().toString();
            String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            String[] command = os.startsWith("windows") ? new String[]{"rundll32", "url.dll,FileProtocolHandler", uri}
                    : os.startsWith("mac") ? new String[]{"open", uri} : new String[]{"xdg-open", uri};
            try {
                new ProcessBuilder(command).start();
            } catch (IOException e) {
                System.err.println("Couldn't open location '" + uri + "': " + e);
            }
        }
    }
}
