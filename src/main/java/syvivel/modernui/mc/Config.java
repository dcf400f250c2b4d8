/*
 * The mod's live config: the client, common and text specs, each kept in its own JSON file in the
 * mod's config folder, keyed by field name.
 */
package syvivel.modernui.mc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.lang3.Range;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Config {

    /**
     * The three specs are built once, when Config is first used; until load runs, every item holds
     * its default.
     */
    public static final Client CLIENT = new Client();
    public static final Common COMMON = new Common();
    public static final Text TEXT = new Text();

    private Config() {
    }

    /**
     * The spec of a type as MuiPlatform.saveConfig numbers them: 1 client, 2 common, 3 text.
     */
    static Spec spec(int type) {
        // Any other number, such as 0 or 4, throws here, so a bad type reaches no file;
        // Config.load counts 1 to 3 through this same switch.
        return switch (type) {
            case 1 -> CLIENT;
            case 2 -> COMMON;
            case 3 -> TEXT;
            default -> throw new IllegalArgumentException("Unknown config type " + type);
        };
    }

    /**
     * Reads the three files in dir, writing the defaults where there are none, then brings the
     * values into their bounds.
     */
    public static void load(Path dir) {
        // Specs load in the order client, common, text; an I/O or JSON failure in one is not
        // caught here, so it stops the loop and the later specs keep the values they held before.
        for (int type = 1; type <= 3; type++) {
            spec(type).load(dir);
        }
    }

    /**
     * Gson saves these enums by constant name, as in "STRICT" for LineBreakStyle, so the saved
     * files depend on the constant names staying as they are.
     */
    public enum WindowMode {NORMAL, FULLSCREEN, FULLSCREEN_BORDERLESS, MAXIMIZED}

    public enum TextDirection {FIRST_STRONG, ANY_RTL, LTR, RTL, LOCALE}

    public enum DefaultFontBehavior {IGNORE_ALL, KEEP_ASCII, KEEP_OTHER, KEEP_ALL}

    public enum LineBreakStyle {AUTO, NONE, LOOSE, NORMAL, STRICT}

    public enum LineBreakWordStyle {AUTO, NONE, PHRASE}

    /**
     * A spec's items are its public ConfigItem fields, and each field's name is its key in the
     * file, so renaming a field leaves its old key unread and the value falls back to the default.
     */
    public abstract static class Spec {

        /**
         * Indented output puts each key on its own line in the saved file; one instance serves
         * reading and writing for all three specs.
         */
        private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

        /**
         * Base of the file name: "client" gives client.json in the folder passed to load or save.
         */
        private final String mName;

        Spec(String name) {
            mName = name;
        }

        /**
         * With no range, reload only replaces a null, so any non-null value read from the file is
         * kept as is, negative numbers included.
         */
        static <T> ConfigItem<T> item(T defaultValue) {
            return new ConfigItem<>(defaultValue, null);
        }

        /**
         * reload clamps into the inclusive range between min and max; for example item(7, 2, 18)
         * turns a saved 100 into 18 and a saved 1 into 2. The default itself is not checked
         * against the range.
         */
        static <T extends Comparable<? super T>> ConfigItem<T> item(T defaultValue, T min, T max) {
            return new ConfigItem<>(defaultValue, Range.between(min, max));
        }

        /**
         * Brings each value into its bounds.
         */
        public void reload() {
            // Runs at the end of each load, so values taken from a file are clamped before load
            // returns; the file is not rewritten with the clamped values.
            items().values().forEach(ConfigItem::reload);
        }

        private Map<String, ConfigItem<?>> items() {
            var items = new LinkedHashMap<String, ConfigItem<?>>();
            try {
                // getFields sees only public fields, inherited ones included, and returns them in
                // no set order, so the key order of a saved file follows whatever order reflection
                // gives; a field declared as a subclass of ConfigItem fails the exact type test
                // and is skipped.
                for (Field field : getClass().getFields()) {
                    if (field.getType() == ConfigItem.class) {
                        // The map is built anew on each call, so an item swapped into a field is
                        // the one read, saved and reloaded next; a field holding null goes into
                        // the map as null.
                        items.put(field.getName(), (ConfigItem<?>) field.get(this));
                    }
                }
            } catch (IllegalAccessException e) {
                // Wraps the checked reflection error so load, save and reload need no throws
                // clause.
                throw new IllegalStateException(e);
            }
            return items;
        }

        private Path file(Path dir) {
            return dir.resolve(mName + ".json");
        }

        /**
         * Reads the file, where a value it lacks is the default; writes the defaults when there is
         * no file.
         */
        void load(Path dir) {
            try {
                // Checked once: when false, every item keeps its default and the defaults are
                // written out below.
                boolean exists = Files.exists(file(dir));
                // The file must hold a JSON object at the top; an empty file, an array or
                // malformed JSON throws here, and only IOException is turned into
                // UncheckedIOException below.
                JsonObject json = exists ? JsonParser.parseString(Files.readString(file(dir))).getAsJsonObject() : new JsonObject();
                // A key missing from the file makes json.get return null and the item takes its
                // default; a key present with JSON null gives a null value, which reload below
                // turns into the default. Keys with no matching field are ignored.
                items().forEach((name, item) -> read(item, json.get(name)));
                // An existing file that lacks some keys is not rewritten here, so those keys
                // appear in it only after the next save.
                if (!exists) {
                    save(dir);
                }
                // Clamps and replaces nulls after every item has been read; for example a saved
                // mBlurRadius of 100 becomes 18 in memory while the file still holds 100.
                reload();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T> void read(ConfigItem<T> item, JsonElement value) {
            // The default fixes the type Gson reads, so every item needs a non-null default:
            // def.getClass() would throw on null.
            T def = item.getDefault();
            // Lists are read as plain List, whose JSON strings come back as Strings; enums use the
            // declaring class, which also covers constants with their own bodies; anything else
            // reads as the default's runtime class, such as Integer for 7 or Double for 0.5.
            Class<?> type = def instanceof List ? List.class : def instanceof Enum<?> e ? e.getDeclaringClass() : def.getClass();
            // A JSON value that Gson cannot convert to that type makes fromJson throw, and the
            // exception leaves load rather than falling back to the default.
            item.set(value == null ? def : (T) GSON.fromJson(value, type));
        }

        void save(Path dir) {
            var json = new JsonObject();
            // Each current value goes through Gson as it stands, enums as their names and lists as
            // arrays; no reload runs first.
            items().forEach((name, item) -> json.add(name, GSON.toJsonTree(item.get())));
            try {
                // Replaces the whole file, so keys in the old file that match no field are
                // dropped; the folder must already exist, which MuiFabricPlatform's constructor
                // makes sure of.
                Files.writeString(file(dir), GSON.toJson(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Written to client.json; the field names below, with their m prefix, are the keys.
     */
    public static final class Client extends Spec {

        public final ConfigItem<List<? extends String>> mBackgroundColor = item(List.of("#99000000", "#99000000", "#99101010", "#99101010"));
        public final ConfigItem<Boolean> mBlurEffect = item(true);
        public final ConfigItem<Boolean> mAdditionalBlurEffect = item(true);
        public final ConfigItem<Boolean> mOverrideVanillaBlur = item(false);
        /**
         * Bounded items like this one are clamped on every load; a saved 900 reads back as 800.
         */
        public final ConfigItem<Integer> mBackgroundDuration = item(200, 0, 800);
        public final ConfigItem<Integer> mBlurRadius = item(7, 2, 18);
        public final ConfigItem<WindowMode> mWindowMode = item(WindowMode.NORMAL);
        public final ConfigItem<Integer> mFramerateInactive = item(30, 0, 255);
        public final ConfigItem<Double> mMasterVolumeInactive = item(0.5, 0.0, 1.0);
        public final ConfigItem<Double> mMasterVolumeMinimized = item(0.25, 0.0, 1.0);
        public final ConfigItem<Boolean> mGlobalVolumeControl = item(false);
        public final ConfigItem<Boolean> mInventoryPause = item(false);
        public final ConfigItem<List<? extends String>> mBlurBlacklist = item(List.of("net.minecraft.client.gui.screens.ChatScreen"));

        public final ConfigItem<Boolean> mTooltip = item(true);
        public final ConfigItem<Boolean> mCenterTooltipTitle = item(true);
        public final ConfigItem<Boolean> mTooltipTitleBreak = item(true);
        public final ConfigItem<Boolean> mExactTooltipPositioning = item(false);
        public final ConfigItem<Boolean> mTooltipLineWrapping = item(true);
        public final ConfigItem<List<? extends String>> mTooltipFill = item(List.of("#E0000000", "#E0000000", "#E0101010", "#E0101010"));
        public final ConfigItem<Integer> mTooltipArrowScrollFactor = item(60, 0, 320);

        public final ConfigItem<Boolean> mRoundedTooltip = item(true);
        public final ConfigItem<Double> mTooltipWidth = item(1.25, 0.5, 2.5);
        public final ConfigItem<Double> mTooltipRadius = item(4.0, 2.0, 8.0);
        public final ConfigItem<Double> mTooltipShadowRadius = item(10.0, 0.0, 32.0);
        public final ConfigItem<Double> mTooltipShadowAlpha = item(0.25, 0.0, 1.0);
        public final ConfigItem<Boolean> mAdaptiveTooltipColors = item(true);
        public final ConfigItem<Integer> mTooltipCycle = item(1000, 0, 5000);
        public final ConfigItem<List<? extends String>> mTooltipStroke = item(List.of("#FFAADCF0", "#FFFFC3F7", "#FFBFF2B2", "#FFD27F3D"));

        public final ConfigItem<Boolean> mForceRtl = item(false);
        public final ConfigItem<Double> mFontScale = item(1.0, 0.5, 2.0);
        public final ConfigItem<Boolean> mRemoveTelemetry = item(false);
        public final ConfigItem<Boolean> mUseNewGuiScale = item(true);
        public final ConfigItem<Boolean> mDing = item(true);
        public final ConfigItem<String> mDingSound = item("minecraft:entity.experience_orb.pickup");
        public final ConfigItem<Double> mDingVolume = item(0.25, 0.0, 1.0);
        public final ConfigItem<List<? extends String>> mTheme = item(List.of());

        public final ConfigItem<Integer> mScrollbarSize = item(8, 0, 32);
        public final ConfigItem<Integer> mTouchSlop = item(4, 0, 32);
        public final ConfigItem<Integer> mHoverSlop = item(4, 0, 32);
        public final ConfigItem<Integer> mMinScrollbarTouchTarget = item(16, 0, 64);
        public final ConfigItem<Integer> mMinimumFlingVelocity = item(50, 0, 32767);
        public final ConfigItem<Integer> mMaximumFlingVelocity = item(8000, 0, 32767);
        public final ConfigItem<Double> mScrollFriction = item(0.015, 0.001, 1.0);
        public final ConfigItem<Integer> mOverscrollDistance = item(0, 0, 1024);
        public final ConfigItem<Integer> mOverflingDistance = item(12, 0, 1024);
        public final ConfigItem<Double> mVerticalScrollFactor = item(64.0, 0.0, 1024.0);
        public final ConfigItem<Double> mHorizontalScrollFactor = item(64.0, 0.0, 1024.0);
        /**
         * These two timeouts have no range, so reload keeps any integer read from the file.
         */
        public final ConfigItem<Integer> mHoverTooltipShowTimeout = item(1500);
        public final ConfigItem<Integer> mHoverTooltipHideTimeout = item(0);

        /**
         * Stored as entered; ModernUIClient.reloadTypeface passes it through
         * FontDefaults.resolveFirstFamily before looking the family up, so this text may differ
         * from the family in use.
         */
        public final ConfigItem<String> mFirstFontFamily = item(FontDefaults.FIRST_FAMILY);
        public final ConfigItem<Boolean> mUseColorEmoji = item(FontDefaults.USE_COLOR_EMOJI);
        public final ConfigItem<Boolean> mLinearMetrics = item(true);
        public final ConfigItem<Boolean> mEmojiShortcodes = item(true);
        /**
         * Names that FontDefaults.find cannot find are skipped when the typeface is built, so an
         * entry here does not guarantee a fallback.
         */
        public final ConfigItem<List<? extends String>> mFallbackFontFamilyList = item(FontDefaults.FALLBACK_FAMILIES);
        public final ConfigItem<List<? extends String>> mFontRegistrationList = item(List.of());

        public final ConfigItem<Boolean> mZoom = item(true);

        private Client() {
            super("client");
        }
    }

    public static final class Common extends Spec {

        /**
         * The key in common.json is exactly developerMode, without the m prefix the Client and
         * Text fields use.
         */
        public final ConfigItem<Boolean> developerMode = item(false);

        private Common() {
            super("common");
        }
    }

    /**
     * Kept in text.json, apart from client.json, so mLinearMetrics here and the Client field of
     * the same name do not clash.
     */
    public static final class Text extends Spec {

        public final ConfigItem<TextDirection> mTextDirection = item(TextDirection.FIRST_STRONG);
        public final ConfigItem<DefaultFontBehavior> mDefaultFontBehavior = item(DefaultFontBehavior.KEEP_ASCII);
        public final ConfigItem<LineBreakStyle> mLineBreakStyle = item(LineBreakStyle.AUTO);
        public final ConfigItem<LineBreakWordStyle> mLineBreakWordStyle = item(LineBreakWordStyle.AUTO);
        public final ConfigItem<Boolean> mAllowAsyncLayout = item(true);
        public final ConfigItem<Boolean> mUseComponentCache = item(true);
        public final ConfigItem<Boolean> mFixedResolution = item(false);
        /**
         * Also the point size ModernUIClient.reloadFontStrike derives each font at, as a float.
         */
        public final ConfigItem<Double> mBaseFontSize = item(8.0, 4.0, 32.0);
        public final ConfigItem<Integer> mCacheLifespan = item(6, 2, 15);
        public final ConfigItem<Boolean> mAntiAliasing = item(true);
        public final ConfigItem<Boolean> mLinearMetrics = item(true);
        public final ConfigItem<Boolean> mUseTextShadersInWorld = item(true);
        public final ConfigItem<Boolean> mAllowSDFTextIn2D = item(true);
        public final ConfigItem<Boolean> mComputeDeviceFontSize = item(true);
        public final ConfigItem<Integer> mMinPixelDensityForSDF = item(4, 1, 10);
        public final ConfigItem<Boolean> mLinearSamplingA8Atlas = item(false);
        public final ConfigItem<Boolean> mAllowShadow = item(true);
        public final ConfigItem<Boolean> mTweakExperienceText = item(true);
        /**
         * The four offsets below have no range; reload only replaces a null.
         */
        public final ConfigItem<Double> mShadowOffset = item(0.8);
        public final ConfigItem<Double> mBaselineShift = item(0.0);
        public final ConfigItem<Double> mOutlineOffset = item(0.5);
        public final ConfigItem<Double> mBitmapOffset = item(0.5);
        public final ConfigItem<List<? extends String>> mDefaultFontRuleSet = item(List.of());

        private Text() {
            super("text");
        }
    }
}
