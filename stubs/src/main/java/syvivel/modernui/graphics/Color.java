/*
 * Stand-in for the UI framework's colour helpers: only parseColor.
 */
package syvivel.modernui.graphics;

public class Color {

    /**
     * Parses #RRGGBB (opaque) or #AARRGGBB into an ARGB int.
     *
     * @throws IllegalArgumentException for any other text
     */
    public static int parseColor(String s) {
        if (s.startsWith("#") && (s.length() == 7 || s.length() == 9)) {
            int argb = Integer.parseUnsignedInt(s.substring(1), 16);
            return s.length() == 7 ? argb | 0xFF000000 : argb;
        }
        throw new IllegalArgumentException("Unknown color: " + s);
    }
}
