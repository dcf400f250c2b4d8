/*
 * The client side of the mod: the bootstrap properties, the typeface and the fonts that text is
 * drawn with.
 */
package syvivel.modernui.mc;

import syvivel.modernui.graphics.text.FontFamily;

import java.awt.Font;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class ModernUIClient {

    /**
     * Set as the first step of the constructor, so getInstance already returns the new client
     * while its typeface loads, and null before any client is built.
     */
    private static ModernUIClient sInstance;

    // The first family, then each fallback family that was found.
    List<FontFamily> mTypeface;

    // The typeface's fonts at the base font size.
    List<Font> mFontStrike;

    public ModernUIClient() {
        sInstance = this;
        // Order matters: reloadFontStrike maps over mTypeface, which is null until reloadTypeface
        // has run.
        reloadTypeface();
        reloadFontStrike();
    }

    public static ModernUIClient getInstance() {
        return sInstance;
    }

    private static Path bootstrapFile() {
        return MuiPlatform.get().getBootstrapPath().resolve("bootstrap.properties");
    }

    private static Properties bootstrapProperties() throws IOException {
        var props = new Properties();
        // A missing file reads as empty properties, so a lookup then returns null.
        if (Files.exists(bootstrapFile())) {
            try (Reader reader = Files.newBufferedReader(bootstrapFile())) {
                props.load(reader);
            }
        }
        return props;
    }

    /**
     * The property as bootstrap.properties holds it now, or null.
     */
    public static String getBootstrapProperty(String key) {
        try {
            return bootstrapProperties().getProperty(key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void setBootstrapProperty(String key, String value) {
        try {
            // Read, change one key, write all: other keys in the file are kept, but its comments
            // are not, and store adds a date comment line.
            var props = bootstrapProperties();
            props.setProperty(key, value);
            try (Writer writer = Files.newBufferedWriter(bootstrapFile())) {
                props.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadTypeface() {
        var names = new ArrayList<String>();
        // The resolved first family goes in first and leads when found; fallback names follow as
        // stored, in list order.
        names.add(FontDefaults.resolveFirstFamily(Config.CLIENT.mFirstFontFamily.get()));
        names.addAll(Config.CLIENT.mFallbackFontFamilyList.get());
        var typeface = new ArrayList<FontFamily>();
        for (String name : names) {
            FontFamily family = FontDefaults.find(name);
            // Names that FontDefaults.find returns null for are dropped, so the typeface can be
            // shorter than the name list, or empty.
            if (family != null) {
                typeface.add(family);
            }
        }
        mTypeface = typeface;
        ModernUIMod.LOGGER.info("Loaded typeface: {}", typeface.stream().map(FontFamily::getFamilyName).toList());
    }

    public void reloadFontStrike() {
        float size = Config.TEXT.mBaseFontSize.get().floatValue();
        // One font per family, in the same order, so font i belongs to family i; a base size of
        // 8.0 gives 8-point fonts.
        mFontStrike = mTypeface.stream().map(family -> family.getFont().deriveFont(size)).toList();
    }
}
