/*
 * Chooses the name of the first font family. A requested value is kept only when find can resolve
 * it. Otherwise pickFor tries a language-specific list of East Asian families for the selected
 * locale, then any installed East Asian family, and finally the generic sans-serif family name.
 * Both paths share find, which checks for a font file path before system aliases and the system
 * font map, so a request may also be a path. The class holds only constant lists and keeps no
 * mutable state.
 */
package syvivel.modernui.mc;

import syvivel.modernui.ModernUI;
import syvivel.modernui.graphics.text.FontFamily;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Default font choices, including a per-locale pick of an East Asian system font when the
 * configured first family cannot be resolved.
 */
public final class FontDefaults {

    /**
     * No extra fallback families by default.
     */
    public static final List<String> FALLBACK_FAMILIES = List.of();

    /**
     * Color emoji is off by default.
     */
    public static final boolean USE_COLOR_EMOJI = false;

    /**
     * Empty means no preference; the first family is then picked per locale.
     */
    public static final String FIRST_FAMILY = "";

    /**
     * pickFor tries these names in order and returns the first one that is installed, so earlier
     * names take priority.
     */
    private static final List<String> CHINESE = List.of(
            "Microsoft YaHei UI", "Microsoft YaHei", "PingFang SC", "Hiragino Sans GB",
            "Noto Sans CJK SC", "Noto Sans SC", "Noto Sans CJK TC", "Source Han Sans SC",
            "Source Han Sans CN", "Heiti SC", "STHeiti", "SimHei",
            "WenQuanYi Micro Hei", "Droid Sans Fallback", "SimSun");

    /**
     * The last entry is a Simplified Chinese CJK family, which is tried only after every
     * Japanese-specific name misses.
     */
    private static final List<String> JAPANESE = List.of(
            "Yu Gothic UI", "Yu Gothic", "Meiryo", "Hiragino Sans",
            "Hiragino Kaku Gothic ProN", "Noto Sans CJK JP", "Noto Sans JP", "Noto Sans CJK SC");

    private static final List<String> KOREAN = List.of(
            "Malgun Gothic", "Apple SD Gothic Neo", "Noto Sans CJK KR", "Noto Sans KR", "Noto Sans CJK SC");

    private FontDefaults() {
    }

    /**
     * Resolves the requested first family against the installed ones, substituting a per-locale
     * default when it is missing or unset.
     */
    public static String resolveFirstFamily(String requested) {
        // A null or empty request skips find entirely, so the empty FIRST_FAMILY default always
        // leads to a locale pick. The requested string is returned as given, not the resolved
        // family name, so a file path stays a path.
        if (requested != null && !requested.isEmpty() && find(requested) != null) {
            return requested;
        }
        // pickFor returns null for languages other than zh, ja and ko, and also when no East Asian
        // font is installed; both cases end at sans-serif.
        String picked = pickFor(ModernUI.getSelectedLocale());
        if (picked == null) {
            picked = FontFamily.SANS_SERIF.getFamilyName();
        }
        // This is logged only when a substitution happens, and a null request prints as null.
        ModernUIMod.LOGGER.info("Modern UI Lite typeface: {} (requested '{}')", picked, requested);
        return picked;
    }

    /**
     * Picks an installed family suited to the locale's language, or null if the language needs
     * none or no East Asian font is installed.
     */
    private static String pickFor(Locale locale) {
        if (locale == null) {
            return null;
        }
        // Only the language subtag is compared, so zh_CN and zh_TW both use the CHINESE list.
        List<String> preferred = switch (locale.getLanguage()) {
            case "zh" -> CHINESE;
            case "ja" -> JAPANESE;
            case "ko" -> KOREAN;
            default -> null;
        };
        if (preferred == null) {
            return null;
        }
        for (var name : preferred) {
            var family = find(name);
            if (family != null) {
                return family.getFamilyName();
            }
        }
        // Whatever East Asian family exists will cover this locale better than Latin-only glyphs.
        for (var family : FontFamily.getSystemFontMap().values()) {
            if (family.isEastAsianFamily()) {
                return family.getFamilyName();
            }
        }
        ModernUIMod.LOGGER.warn("No East Asian system font was found for {}; text will fall back to " +
                "the bundled compatibility font", locale);
        return null;
    }

    /**
     * Resolves a value as a font file path, a system alias, an exact family name or a
     * case-insensitive family name, in that order.
     */
    static FontFamily find(String name) {
        // Backslashes become forward slashes, which java.io.File accepts on every platform, so a
        // path like C:\fonts\a.ttf is checked as C:/fonts/a.ttf.
        var file = new File(name.replaceAll("\\\\", "/"));
        if (file.isFile()) {
            try {
                // If a file fails to load, the exception is swallowed and the same string is then
                // tried as a family name.
                return FontFamily.createFamily(file, false);
            } catch (Exception ignored) {
            }
        }

        var family = FontFamily.getSystemFontWithAlias(name);
        if (family != null) {
            return family;
        }

        Map<String, FontFamily> map = FontFamily.getSystemFontMap();
        // An exact key lookup runs before the linear scan below. For example, "noto sans jp"
        // misses the map key but matches "Noto Sans JP" in the case-insensitive loop.
        if ((family = map.get(name)) != null) {
            return family;
        }

        for (var f : map.values()) {
            if (f.getFamilyName().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }
}
