/*
 * Stand-in for the UI framework's font family, over the JDK's fonts. The JDK's logical fonts are
 * reached only through the aliases sans-serif, serif and monospace.
 */
package syvivel.modernui.graphics.text;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FontFamily {

    public static final FontFamily SANS_SERIF = new FontFamily("sans-serif", new Font(Font.SANS_SERIF, Font.PLAIN, 1));
    private static final FontFamily SERIF = new FontFamily("serif", new Font(Font.SERIF, Font.PLAIN, 1));
    private static final FontFamily MONOSPACED = new FontFamily("monospace", new Font(Font.MONOSPACED, Font.PLAIN, 1));

    private static final List<String> LOGICAL = List.of(Font.DIALOG, Font.DIALOG_INPUT, Font.SANS_SERIF, Font.SERIF, Font.MONOSPACED);

    private static Map<String, FontFamily> sSystemFontMap;

    private final String mFamilyName;
    private final Font mFont;

    private FontFamily(String familyName, Font font) {
        mFamilyName = familyName;
        mFont = font;
    }

    /**
     * The installed families by name.
     */
    public static synchronized Map<String, FontFamily> getSystemFontMap() {
        if (sSystemFontMap == null) {
            var map = new LinkedHashMap<String, FontFamily>();
            for (String name : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT)) {
                if (!LOGICAL.contains(name)) {
                    map.put(name, new FontFamily(name, new Font(name, Font.PLAIN, 1)));
                }
            }
            sSystemFontMap = Collections.unmodifiableMap(map);
        }
        return sSystemFontMap;
    }

    /**
     * The family of a generic alias, or null for any other name.
     */
    public static FontFamily getSystemFontWithAlias(String name) {
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "sans-serif" -> SANS_SERIF;
            case "serif" -> SERIF;
            case "monospace" -> MONOSPACED;
            default -> null;
        };
    }

    public static FontFamily createFamily(File file, boolean register) throws IOException, FontFormatException {
        Font font = Font.createFont(Font.TRUETYPE_FONT, file);
        return new FontFamily(font.getFamily(Locale.ROOT), font);
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    /**
     * The font that draws this family, at size 1.
     */
    public Font getFont() {
        return mFont;
    }

    /**
     * Whether the family draws CJK ideographs.
     */
    public boolean isEastAsianFamily() {
        return mFont.canDisplay('\u4E00');
    }
}
