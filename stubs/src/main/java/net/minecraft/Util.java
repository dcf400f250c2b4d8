/*
 * Stand-in for the game's utilities: only the platform's opener, which hands a file to the system's
 * open command (xdg-open), without AWT, and reports, rather than throws, when that command cannot run.
 */
package net.minecraft;

import java.io.File;
import java.io.IOException;

public class Util {

    private static final OS PLATFORM = new OS();

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static class OS {

        public void openFile(File file) {
            String uri = file.toURI().toString();
            try {
                new ProcessBuilder("xdg-open", uri).start();
            } catch (IOException e) {
                System.err.println("Couldn't open location '" + uri + "': " + e);
            }
        }
    }
}
