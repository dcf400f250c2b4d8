/*
 * The jobs of the mod, each started as its host starts it: the mod through its Fabric entrypoint,
 * the screen through its Mod Menu entrypoint, driven as the user drives it.
 */
package syvivel.modernui.mc;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.controller.DoubleFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.DropdownStringControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.gui.YACLScreen;

import syvivel.modernui.animation.ValueAnimator;
import syvivel.modernui.graphics.text.FontFamily;
import syvivel.modernui.mc.ui.CenterFragment2;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.Range;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The tests share one Minecraft instance, the static Config specs and one folder under the working
 * directory, so each starts from a wiped folder and a fresh start of the mod.
 */
class ModernUITest {

    /**
     * Resolved against the working directory; the tests expect the platform to write the mod's
     * files here.
     */
    static final Path DIR = Path.of("config", "ModernUI").toAbsolutePath();

    final Minecraft mc = Minecraft.getInstance();
    final Screen titleScreen = new Screen(Component.literal("Title screen"));

    @BeforeEach
    void start() throws Exception {
        if (Files.exists(DIR)) {
            try (var paths = Files.walk(DIR)) {
                // Reverse order deletes each file before its folder, since a folder must be empty
                // to be deleted; File.delete reports failure only by returning false.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Runs work queued by the previous test and clears the screen, so neither leaks into this
        // one before the mod starts again.
        mc.runAllTasks();
        mc.setScreenAndShow(null);
        ((ClientModInitializer) Example.entrypoint("client")).onInitializeClient();
    }

    YACLScreen open() throws Exception {
        return (YACLScreen) Example.openFromModMenu(titleScreen);
    }

    static JsonObject file(String spec) throws Exception {
        // Reads the file as saved on disk, not the in-memory item values.
        return JsonParser.parseString(Files.readString(DIR.resolve(spec + ".json"))).getAsJsonObject();
    }

    static ButtonOption button(YACLScreen screen, String label) {
        return screen.option(label);
    }

    /**
     * What body prints to standard output and standard error.
     */
    static List<String> outputOf(Executable body) throws Throwable {
        PrintStream out = System.out, err = System.err;
        var newOut = new ByteArrayOutputStream();
        var newErr = new ByteArrayOutputStream();
        System.setOut(new PrintStream(newOut, true));
        System.setErr(new PrintStream(newErr, true));
        try {
            body.execute();
        } finally {
            // Restored in finally, so a failing body cannot leave the streams redirected for later
            // tests.
            System.setOut(out);
            System.setErr(err);
        }
        // Element 0 is standard output, element 1 standard error, each decoded with the default
        // charset.
        return List.of(newOut.toString(), newErr.toString());
    }

    /**
     * Runs body with a client config field holding another item.
     */
    static void with(String field, ConfigItem<?> item, Executable body) throws Throwable {
        Field f = Config.Client.class.getField(field);
        // setAccessible lets the final field be written, and the old item goes back in finally
        // even when body fails; Spec.items reads the fields on each call, so the swapped item is
        // the one the screen sees.
        f.setAccessible(true);
        Object old = f.get(Config.CLIENT);
        f.set(Config.CLIENT, item);
        try {
            body.execute();
        } finally {
            f.set(Config.CLIENT, old);
        }
    }

    @Test
    void startWritesTheDefaultsThenReadsSavedValuesBackInBounds() throws Exception {
        for (String spec : List.of("client", "common", "text")) {
            assertTrue(Files.exists(DIR.resolve(spec + ".json")), spec);
        }
        // Start wrote every spec's defaults, as 7, false and 8.0 show.
        assertEquals(7, file("client").get("mBlurRadius").getAsInt());
        assertFalse(file("common").get("developerMode").getAsBoolean());
        assertEquals(8.0, file("text").get("mBaseFontSize").getAsDouble());
        // The typeface leads with the family FontDefaults.resolveFirstFamily gives for an empty
        // name.
        assertEquals(FontDefaults.resolveFirstFamily(""), ModernUIClient.getInstance().mTypeface.get(0).getFamilyName());

        var client = file("client");
        // Three edits on disk: 100 is above mBlurRadius's maximum, a:b goes into an item with no
        // range, and mTooltip becomes JSON null.
        client.addProperty("mBlurRadius", 100);
        client.addProperty("mDingSound", "a:b");
        client.add("mTooltip", JsonNull.INSTANCE);
        Files.writeString(DIR.resolve("client.json"), client.toString());
        // Set false in memory so the true expected below can only come from the file's null
        // turning into the default on restart, not from state left over.
        Config.CLIENT.mTooltip.set(false);
        ((ClientModInitializer) Example.entrypoint("client")).onInitializeClient();
        // Clamped from 100 to the range's upper end, 18; the unbounded string is kept unchanged.
        assertEquals(18, Config.CLIENT.mBlurRadius.get());
        assertEquals("a:b", Config.CLIENT.mDingSound.get());
        assertTrue(Config.CLIENT.mTooltip.get());
    }

    @Test
    void modMenuOpensTheNineCategoriesOnTheParent() throws Exception {
        var screen = open();
        assertSame(titleScreen, screen.parent);
        // Nine categories in this order; the third is named by a modernui.center key, unlike the
        // rest.
        assertEquals(List.of("mui.lite.category.background", "mui.lite.category.tooltip",
                        "modernui.center.tooltip.borderStyle", "mui.lite.category.interface",
                        "mui.lite.category.scrolling", "mui.lite.category.font", "mui.lite.category.text",
                        "mui.lite.category.advanced", "mui.lite.category.about"),
                screen.config.categories().stream().map(c -> c.name().getString()).toList());
    }

    @Test
    void centerPageShowsTheSettingsWithNoParentOnceTheLoopRuns() {
        // Hosting the center page does not open the settings at once: the screen stays null until
        // the queued task runs, then opens with no parent.
        Example.host(new CenterFragment2());
        assertNull(mc.screen);
        mc.runAllTasks();
        assertNull(assertInstanceOf(YACLScreen.class, mc.screen).parent);
    }

    @Test
    void withoutTheLibraryModMenuGetsItsParentAndTheCenterPageCloses() throws Throwable {
        // A loader over the same class path, with the platform loader as parent, defines its own
        // copies of the classes found there, so Example.main runs with fresh statics and no
        // dev.isxander classes, as if the library were absent.
        var urls = new java.util.ArrayList<URL>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(path).toUri().toURL());
        }
        try (var loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Refusing by name prefix makes every class of the library fail to load through
                // this loader.
                if (name.startsWith("dev.isxander.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            var output = outputOf(() -> loader.loadClass(Example.class.getName())
                    .getMethod("main", String[].class).invoke(null, (Object) new String[0]));
            // Mod Menu gets back its parent, printed as Title screen, and after the center page
            // runs there is no screen; the missing library is reported on standard error.
            assertEquals(List.of("Title screen", "(no screen)"), output.get(0).lines().toList());
            assertTrue(output.get(1).contains("YetAnotherConfigLib is not installed"), output.get(1));
        }
    }

    @Test
    void savingWritesEditsToTheItemsAndTheThreeFiles() throws Exception {
        var screen = open();
        // Edits span all three specs: client items, a text enum and the common developerMode.
        screen.<Option<Boolean>>option("modernui.center.screen.blurEffect").requestSet(false);
        screen.<Option<Integer>>option("modernui.center.screen.blurRadius").requestSet(12);
        screen.<Option<Integer>>option("modernui.center.view.hoverTooltipShowTimeout").requestSet(900);
        screen.<Option<Config.LineBreakStyle>>option("modernui.center.text.lineBreakStyle").requestSet(Config.LineBreakStyle.STRICT);
        screen.<Option<String>>option("mui.lite.dingSound").requestSet("x:y");
        screen.<Option<List<String>>>option("modernui.center.system.theme").requestSet(List.of("dark"));
        screen.<Option<Boolean>>option("modernui.center.system.developerMode").requestSet(true);
        // save both sets the items and writes client.json, text.json and common.json, as the
        // checks below read back.
        screen.save();

        assertEquals(List.of(false, 12, 900, "x:y", List.of("dark")), List.of(Config.CLIENT.mBlurEffect.get(),
                Config.CLIENT.mBlurRadius.get(), Config.CLIENT.mHoverTooltipShowTimeout.get(),
                Config.CLIENT.mDingSound.get(), Config.CLIENT.mTheme.get()));
        assertEquals(Config.LineBreakStyle.STRICT, Config.TEXT.mLineBreakStyle.get());
        assertTrue(Config.COMMON.developerMode.get());
        var client = file("client");
        // Compares the raw JSON tokens as text: List.toString joins them with ", ", which is
        // squeezed to match the compact form.
        assertEquals("[false,12,900,\"x:y\",[\"dark\"]]", List.of(client.get("mBlurEffect"), client.get("mBlurRadius"),
                client.get("mHoverTooltipShowTimeout"), client.get("mDingSound"), client.get("mTheme")).toString().replace(", ", ","));
        assertEquals("STRICT", file("text").get("mLineBreakStyle").getAsString());
        assertTrue(file("common").get("developerMode").getAsBoolean());
    }

    @Test
    void opacityShowsEntryZerosAlphaAndRewritesEveryAlpha() throws Exception {
        // One entry with alpha, one six-digit entry and one that is not a color.
        Config.CLIENT.mBackgroundColor.set(List.of("#40112233", "#445566", "bad"));
        var screen = open();
        Option<Double> opacity = screen.option("modernui.center.screen.backgroundOpacity");
        // The slider shows the first entry's alpha as a fraction: 0x40 is 64, and 64 / 255 is
        // about 0.251.
        assertEquals(0x40 / 255.0, opacity.pendingValue());
        opacity.requestSet(0.5);
        screen.save();
        // Setting 0.5 and saving gives alpha 0x80 to both color entries, the six-digit one gaining
        // it, while bad is kept as it was.
        assertEquals(List.of("#80112233", "#80445566", "bad"), Config.CLIENT.mBackgroundColor.get());
    }

    @Test
    void cornerWritesPadToFourAndAPresetReplacesSavesAndRebuilds() throws Exception {
        // A one-entry stroke list; editing the third corner saves four entries, the missing ones
        // filled with the first entry.
        Config.CLIENT.mTooltipStroke.set(List.of("#FF112233"));
        var screen = open();
        screen.<Option<Color>>option("mui.lite.border.2").requestSet(new Color(0x80445566, true));
        screen.save();
        assertEquals(List.of("#FF112233", "#FF112233", "#80445566", "#FF112233"), Config.CLIENT.mTooltipStroke.get());

        // The second option of the third category's first group is a preset button: pressing it
        // replaces the list, saves it to client.json and opens a rebuilt settings screen on top of
        // the current one.
        screen.press((ButtonOption) screen.config.categories().get(2).groups().get(0).options().get(1));
        var preset = List.of("#FFAADCF0", "#FFDAD0F4", "#FFFFC3F7", "#FFDAD0F4");
        assertEquals(preset, Config.CLIENT.mTooltipStroke.get());
        // The file's array is reshaped to List.toString form by dropping quotes and spacing the
        // commas.
        assertEquals(preset.toString(), file("client").get("mTooltipStroke").toString().replace("\"", "").replace(",", ", "));
        assertSame(screen, assertInstanceOf(YACLScreen.class, mc.screen).parent);
    }

    @Test
    void autoFontClearsSavesAndReloadsAndANewFamilyReloadsOnce() throws Exception {
        // A name that is not an installed family must still be offered in the dropdown beside
        // every system font.
        Config.CLIENT.mFirstFontFamily.set("Typed By Hand");
        var screen = open();
        var values = ((DropdownStringControllerBuilder) screen.option("modernui.center.font.firstFont").controller()).values;
        assertTrue(values.contains("Typed By Hand") && values.containsAll(FontFamily.getSystemFontMap().keySet()));

        // Auto writes an empty name to client.json at once, without save, and rebuilds the screen
        // with the old one as parent; the typeface is checked after the queued tasks run.
        screen.press(button(screen, "mui.lite.font.auto"));
        assertEquals("", file("client").get("mFirstFontFamily").getAsString());
        var rebuilt = assertInstanceOf(YACLScreen.class, mc.screen);
        assertSame(screen, rebuilt.parent);
        mc.runAllTasks();
        var client = ModernUIClient.getInstance();
        assertEquals(FontDefaults.resolveFirstFamily(""), client.mTypeface.get(0).getFamilyName());

        // Picking an installed family and saving reloads the typeface so it leads with that
        // family.
        String installed = FontFamily.getSystemFontMap().keySet().iterator().next();
        rebuilt.<Option<String>>option("modernui.center.font.firstFont").requestSet(installed);
        rebuilt.save();
        mc.runAllTasks();
        assertEquals(installed, client.mTypeface.get(0).getFamilyName());
        // Saving again with the family unchanged leaves the very same list object, so no second
        // reload took place.
        var typeface = client.mTypeface;
        rebuilt.save();
        mc.runAllTasks();
        assertSame(typeface, client.mTypeface);
    }

    @Test
    void bootstrapToggleIsTickedUntilUntickedAndSaved() throws Exception {
        var screen = open();
        // After the wipe there is no bootstrap file and the toggle starts ticked; unticking then
        // saving stores modernui_mc_disableTextEngine=true in bootstrap.properties.
        Option<Boolean> engine = screen.option("modernui.center.text.textEngine");
        assertTrue(engine.pendingValue());
        assertTrue(engine.defaultValue());
        engine.requestSet(false);
        screen.save();
        assertTrue(Files.readString(DIR.resolve("bootstrap.properties")).contains("modernui_mc_disableTextEngine=true"));
    }

    @Test
    void animationScaleSliderReadsAndWritesTheAnimator() throws Exception {
        // sDurationScale is static and set before opening, so the slider's starting value is read
        // from the animator when the screen is built.
        ValueAnimator.sDurationScale = 2f;
        var screen = open();
        Option<Double> scale = screen.option("modernui.center.system.globalAnimationScale");
        var slider = (DoubleSliderControllerBuilder) scale.controller();
        // Shows 2.0 now, default 1.0, slider from 0.1 to 10.
        assertEquals(List.of(2.0, 1.0, 0.1, 10.0), List.of(scale.pendingValue(), scale.defaultValue(), slider.min, slider.max));
        scale.requestSet(0.5);
        screen.save();
        // Saving writes the slider's 0.5 back to the animator as a float.
        assertEquals(0.5f, ValueAnimator.sDurationScale);
    }

    @Test
    void openFolderOnAHeadlessMachineGoesToThePlatformOpenerAndStays() throws Throwable {
        var screen = open();
        // Shown first, so the check at the end can tell that pressing the button leaves this
        // screen in place.
        mc.setScreenAndShow(screen);
        var output = outputOf(() -> screen.press(button(screen, "mui.lite.openFolder")));
        // No opener is installed here, so the game's opener names the folder it was handed.
        assertTrue(output.get(1).contains("'" + DIR.toFile().toURI() + "'"), output.get(1));
        assertSame(screen, mc.screen);
    }

    @Test
    void aboutLinkAsksFirstAndReturnsToTheSettings() throws Exception {
        var screen = open();
        // The link is not opened straight away: a confirm screen for its URI comes first, with the
        // settings as its lastScreen.
        screen.press(button(screen, "mui.lite.link.source"));
        var confirm = assertInstanceOf(ConfirmLinkScreen.class, mc.screen);
        assertEquals(URI.create("https://code.example/port"), confirm.uri);
        assertSame(screen, confirm.lastScreen);
    }

    @Test
    void aFailedBuildStillGivesAScreenShowingTheError() throws Throwable {
        // A null item for the first font family makes building the screen fail; open still returns
        // a screen, with one category whose first option is named after the exception.
        with("mFirstFontFamily", null, () -> {
            var categories = open().config.categories();
            assertEquals(1, categories.size());
            assertTrue(categories.get(0).options().get(0).name().getString().startsWith("java.lang.NullPointerException"));
        });
    }

    private void assertController(String field, String label, ConfigItem<?> item, Class<?> type, List<?> slider) throws Throwable {
        // Swaps the item in, opens the settings and checks the controller type; for either slider
        // it also checks min, max and step in that order.
        with(field, item, () -> {
            var controller = open().option(label).controller();
            assertInstanceOf(type, controller);
            if (controller instanceof IntegerSliderControllerBuilder s) {
                assertEquals(slider, List.of(s.min, s.max, s.step));
            } else if (controller instanceof DoubleSliderControllerBuilder s) {
                assertEquals(slider, List.of(s.min, s.max, s.step));
            }
        });
    }

    @Test
    void sliderRuleStepsBySpanOver200AtLeastOneElseANumberField() throws Throwable {
        String label = "modernui.center.view.touchSlop";
        // Integer step is span over 200, at least 1: 1000 / 200 gives 5, 100 / 200 gives 0.5 and
        // so 1. No range, or a range of one point, gives a number field instead.
        assertController("mTouchSlop", label, new ConfigItem<>(5, Range.between(0, 1000)), IntegerSliderControllerBuilder.class, List.of(0, 1000, 5));
        assertController("mTouchSlop", label, new ConfigItem<>(5, Range.between(0, 100)), IntegerSliderControllerBuilder.class, List.of(0, 100, 1));
        assertController("mTouchSlop", label, new ConfigItem<>(5, null), IntegerFieldControllerBuilder.class, null);
        assertController("mTouchSlop", label, new ConfigItem<>(5, Range.is(5)), IntegerFieldControllerBuilder.class, null);
    }

    @Test
    void decimalRuleStepsBySpanOver200AtLeast1e4ElseADecimalField() throws Throwable {
        String label = "modernui.center.system.globalFontScale";
        // Decimal step is span over 200, at least 1e-4: 1.0 / 200 gives 0.005, while 0.01 / 200
        // gives 5e-5 and so 1e-4. No range or a one-point range gives a decimal field.
        assertController("mFontScale", label, new ConfigItem<>(0.5, Range.between(0.0, 1.0)), DoubleSliderControllerBuilder.class, List.of(0.0, 1.0, 0.005));
        assertController("mFontScale", label, new ConfigItem<>(0.005, Range.between(0.0, 0.01)), DoubleSliderControllerBuilder.class, List.of(0.0, 0.01, 1e-4));
        assertController("mFontScale", label, new ConfigItem<>(0.5, null), DoubleFieldControllerBuilder.class, null);
        assertController("mFontScale", label, new ConfigItem<>(0.5, Range.is(0.5)), DoubleFieldControllerBuilder.class, null);
    }

    @Test
    void firstFamilyKeepsWhatResolvesElsePicksForTheLocale() throws Exception {
        // The default locale is JVM-wide, so it is saved here and restored in finally.
        Locale old = Locale.getDefault();
        // Needs at least one .ttf under /usr/share/fonts; without one, orElseThrow fails the test.
        try (var fonts = Files.walk(Path.of("/usr/share/fonts"))) {
            String file = fonts.map(Path::toString).filter(p -> p.endsWith(".ttf")).findFirst().orElseThrow();
            String installed = FontFamily.getSystemFontMap().keySet().iterator().next();
            // An installed family in upper case, the generic sans-serif and a font file path each
            // come back unchanged.
            for (String given : List.of(installed.toUpperCase(Locale.ROOT), "sans-serif", file)) {
                assertEquals(given, FontDefaults.resolveFirstFamily(given));
            }
            Locale.setDefault(Locale.ENGLISH);
            // An unknown name under English falls back to sans-serif.
            assertEquals("sans-serif", FontDefaults.resolveFirstFamily("No Such Font"));
            for (Locale cjk : List.of(Locale.CHINA, Locale.JAPAN)) {
                Locale.setDefault(cjk);
                // For China and Japan, even a null name resolves to a system family marked East
                // Asian.
                assertTrue(FontFamily.getSystemFontMap().get(FontDefaults.resolveFirstFamily(null)).isEastAsianFamily(), cjk.toString());
            }
        } finally {
            Locale.setDefault(old);
        }
    }
}
