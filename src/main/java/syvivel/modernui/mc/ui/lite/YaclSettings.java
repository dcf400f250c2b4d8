/*
 * Builds a YetAnotherConfigLib settings screen whose options read and write the live
 * Config.CLIENT, Config.COMMON and Config.TEXT items, plus a few bootstrap properties. create
 * wraps build. build registers save as the save hook, snapshots the first font family, then has
 * each add* method pass a list of possibly null options and groups to category, which drops the
 * nulls and skips empty categories. The option factories return null instead of throwing, so one
 * broken binding removes only its own row. The helpers at the bottom convert between the string
 * colour lists stored in config and ARGB ints.
 */
package syvivel.modernui.mc.ui.lite;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.LabelOption;
import dev.isxander.yacl3.api.ListOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.ColorControllerBuilder;
import dev.isxander.yacl3.api.controller.ControllerBuilder;
import dev.isxander.yacl3.api.controller.DoubleFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.DropdownStringControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import syvivel.modernui.animation.ValueAnimator;
import syvivel.modernui.graphics.text.FontFamily;
import syvivel.modernui.mc.Config;
import syvivel.modernui.mc.ConfigItem;
import syvivel.modernui.mc.ModernUIClient;
import syvivel.modernui.mc.ModernUIMod;
import syvivel.modernui.mc.MuiPlatform;

import java.awt.Color;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.Range;

/**
 * Builds the Modern UI Lite settings screen with YetAnotherConfigLib from the live {@link Config}.
 */
public final class YaclSettings {

    // Tooltip border colour presets, one row of four corner colours each.
    private static final String[][] PRESET_COLORS = {
            {"#FFAADCF0", "#FFFFC3F7", "#FFBFF2B2", "#FFD27F3D"},
            {"#FFAADCF0", "#FFDAD0F4", "#FFFFC3F7", "#FFDAD0F4"},
            {"#FF28007F", "#FF28007F", "#FF14003F", "#FF14003F"},
            {"#FFE0E0E0", "#FFB0B0B0", "#FFFFFFFF", "#FFB0B0B0"}
    };

    // The first font family as it was when the settings screen opened; a change triggers a
    // typeface reload so the new font appears without restarting the game.
    private static String sFontFamilyAtOpen;

    /**
     * Holds only static helpers, so the private constructor blocks instantiation.
     */
    private YaclSettings() {
    }

    /**
     * Build the settings screen, parented on {@code parent}.
     *
     * <p>The build is best effort: any failure is contained and shown as a screen with the
     * error message instead.</p>
     */
    public static Screen create(Screen parent) {
        // Catches Throwable rather than Exception, so a linkage error from the config library also
        // ends in the fallback screen instead of escaping to the caller.
        try {
            return build(parent);
        } catch (Throwable t) {
            // The fallback screen shows only t.toString(), so the stack trace goes to the log
            // here.
            ModernUIMod.LOGGER.error("Failed to build the settings screen", t);
            // The fallback uses only a literal label and translatable text, so it does not touch
            // the Config items that may have caused the failure.
            return YetAnotherConfigLib.createBuilder()
                    .title(label("mui.lite.title"))
                    .category(ConfigCategory.createBuilder()
                            .name(label("mui.lite.category.about"))
                            .option(LabelOption.create(Component.literal(String.valueOf(t))))
                            .build())
                    .build()
                    .generateScreen(parent);
        }
    }

    /**
     * Order matters: the save hook and the font snapshot are set up before any category is added,
     * so a save from any button compares against this screen's starting font.
     */
    private static Screen build(Screen parent) {
        YetAnotherConfigLib.Builder builder = YetAnotherConfigLib.createBuilder()
                .title(label("mui.lite.title"))
                .save(YaclSettings::save);

        // Re-read on every build, including the rebuilds the preset and auto-font buttons trigger,
        // so the snapshot always matches what the newly opened screen shows.
        sFontFamilyAtOpen = Config.CLIENT.mFirstFontFamily.get();

        addBackground(builder);
        addTooltip(builder);
        addTooltipBorder(builder);
        addInterface(builder);
        addScrolling(builder);
        addFont(builder);
        addText(builder);
        addAdvanced(builder);
        addAbout(builder);
        // Categories appear in the order the add* calls above run; a category that category()
        // skipped simply leaves no tab.
        return builder.build().generateScreen(parent);
    }

    // --- Categories --------------------------------------------------------------------------

    // Each category degrades gracefully on its own: a missing binding or a throwing controller
    // drops just that one option.

    private static void addBackground(YetAnotherConfigLib.Builder b) {
        // Every factory below returns null for a null item or a failed build, and Arrays.asList
        // accepts those nulls; category() filters them out.
        var c = Config.CLIENT;
        category(b, "mui.lite.category.background", Arrays.asList(
                        alphaOf("modernui.center.screen.backgroundOpacity", c.mBackgroundColor),
                        tick("modernui.center.screen.blurEffect", c.mBlurEffect),
                        tick("modernui.center.screen.additionalBlurEffect", c.mAdditionalBlurEffect),
                        tick("modernui.center.screen.overrideVanillaBlur", c.mOverrideVanillaBlur),
                        slider("modernui.center.screen.backgroundDuration", c.mBackgroundDuration),
                        slider("modernui.center.screen.blurRadius", c.mBlurRadius),
                        enumChoice("modernui.center.screen.windowMode", c.mWindowMode),
                        slider("modernui.center.screen.framerateInactive", c.mFramerateInactive),
                        decimal("modernui.center.screen.masterVolumeInactive", c.mMasterVolumeInactive),
                        decimal("modernui.center.screen.masterVolumeMinimized", c.mMasterVolumeMinimized),
                        tick("modernui.center.screen.globalVolumeControl", c.mGlobalVolumeControl),
                        tick("modernui.center.screen.inventoryPause", c.mInventoryPause)),
                Arrays.asList(stringList("modernui.center.screen.blurBlacklist", c.mBlurBlacklist)));
    }

    /**
     * This category and the scrolling one pass an empty group list, so only the flat options count
     * towards keeping them.
     */
    private static void addTooltip(YetAnotherConfigLib.Builder b) {
        var c = Config.CLIENT;
        category(b, "mui.lite.category.tooltip", Arrays.asList(
                        tick("modernui.center.extension.tooltip", c.mTooltip),
                        tick("modernui.center.tooltip.centerTitle", c.mCenterTooltipTitle),
                        tick("modernui.center.tooltip.titleBreak", c.mTooltipTitleBreak),
                        tick("modernui.center.tooltip.exactPositioning", c.mExactTooltipPositioning),
                        tick("mui.lite.tooltip.lineWrapping", c.mTooltipLineWrapping),
                        alphaOf("modernui.center.tooltip.backgroundOpacity", c.mTooltipFill),
                        slider("modernui.center.tooltip.arrowScrollFactor", c.mTooltipArrowScrollFactor)),
                Arrays.asList());
    }

    /**
     * The four corner pickers and the preset buttons all bind the same mTooltipStroke list. Each
     * corner write rebuilds the whole list through withColor, and a preset replaces it outright.
     */
    private static void addTooltipBorder(YetAnotherConfigLib.Builder b) {
        var c = Config.CLIENT;
        category(b, "modernui.center.tooltip.borderStyle", Arrays.asList(
                        tick("modernui.center.tooltip.roundedShapes", c.mRoundedTooltip),
                        decimal("modernui.center.tooltip.borderWidth", c.mTooltipWidth),
                        decimal("modernui.center.tooltip.cornerRadius", c.mTooltipRadius),
                        decimal("modernui.center.tooltip.shadowRadius", c.mTooltipShadowRadius),
                        decimal("modernui.center.tooltip.shadowOpacity", c.mTooltipShadowAlpha),
                        tick("modernui.center.tooltip.adaptiveColors", c.mAdaptiveTooltipColors),
                        slider("modernui.center.tooltip.borderCycle", c.mTooltipCycle)),
                Arrays.asList(presets(c.mTooltipStroke)),
                Arrays.asList(
                        cornerColor(0, c.mTooltipStroke),
                        cornerColor(1, c.mTooltipStroke),
                        cornerColor(2, c.mTooltipStroke),
                        cornerColor(3, c.mTooltipStroke)));
    }

    /**
     * The animation scale has no ConfigItem, so customDecimal binds it straight to the
     * ValueAnimator static with a fixed 0.1 to 10 range and a reset value of 1.0.
     */
    private static void addInterface(YetAnotherConfigLib.Builder b) {
        var c = Config.CLIENT;
        category(b, "mui.lite.category.interface", Arrays.asList(
                        tick("modernui.center.system.forceRtlLayout", c.mForceRtl),
                        decimal("modernui.center.system.globalFontScale", c.mFontScale),
                        customDecimal("modernui.center.system.globalAnimationScale",
                                () -> (double) ValueAnimator.sDurationScale,
                                v -> ValueAnimator.sDurationScale = v.floatValue(),
                                0.1, 10.0, 1.0),
                        tick("modernui.center.system.developerMode", Config.COMMON.developerMode),
                        tick("mui.lite.removeTelemetry", c.mRemoveTelemetry),
                        tick("mui.lite.useNewGuiScale", c.mUseNewGuiScale),
                        tick("modernui.center.extension.ding", c.mDing),
                        field("mui.lite.dingSound", c.mDingSound),
                        decimal("mui.lite.dingVolume", c.mDingVolume)),
                Arrays.asList(stringList("modernui.center.system.theme", c.mTheme)));
    }

    /**
     * All of these are numeric. slider and decimal fall back to a plain text field when an item
     * has no usable range.
     */
    private static void addScrolling(YetAnotherConfigLib.Builder b) {
        var c = Config.CLIENT;
        category(b, "mui.lite.category.scrolling", Arrays.asList(
                        slider("modernui.center.view.scrollbarSize", c.mScrollbarSize),
                        slider("modernui.center.view.touchSlop", c.mTouchSlop),
                        slider("modernui.center.view.hoverSlop", c.mHoverSlop),
                        slider("modernui.center.view.minScrollbarTouchTarget", c.mMinScrollbarTouchTarget),
                        slider("modernui.center.view.minimumFlingVelocity", c.mMinimumFlingVelocity),
                        slider("modernui.center.view.maximumFlingVelocity", c.mMaximumFlingVelocity),
                        decimal("modernui.center.view.scrollFriction", c.mScrollFriction),
                        slider("modernui.center.view.overscrollDistance", c.mOverscrollDistance),
                        slider("modernui.center.view.overflingDistance", c.mOverflingDistance),
                        decimal("modernui.center.view.verticalScrollFactor", c.mVerticalScrollFactor),
                        decimal("modernui.center.view.horizontalScrollFactor", c.mHorizontalScrollFactor),
                        slider("modernui.center.view.hoverTooltipShowTimeout", c.mHoverTooltipShowTimeout),
                        slider("modernui.center.view.hoverTooltipHideTimeout", c.mHoverTooltipHideTimeout)),
                Arrays.asList());
    }

    /**
     * The auto button clears the first font family, saves at once, then opens a rebuilt screen
     * parented on the current one, so every control shows the fresh values.
     */
    private static void addFont(YetAnotherConfigLib.Builder b) {
        var c = Config.CLIENT;
        category(b, "mui.lite.category.font", Arrays.asList(
                        fontChoice("modernui.center.font.firstFont", c.mFirstFontFamily),
                        tick("modernui.center.font.colorEmoji", c.mUseColorEmoji),
                        tick("modernui.center.font.linearMetrics", c.mLinearMetrics),
                        tick("modernui.center.text.emojiShortcodes", c.mEmojiShortcodes),
                        ButtonOption.createBuilder()
                                .name(label("mui.lite.font.auto"))
                                .text(label("mui.lite.apply"))
                                .action((screen, option) -> {
                                    // An empty string is written here, and fontChoice leaves an
                                    // empty current value out of the dropdown list.
                                    c.mFirstFontFamily.set("");
                                    // Calling save directly persists the change and, because the
                                    // family now differs from the snapshot, queues the typeface
                                    // reload before the new screen is built.
                                    save();
                                    // The rebuilt screen replaces the current one; build() then
                                    // re-snapshots the cleared family.
                                    Minecraft.getInstance().setScreenAndShow(create(screen));
                                })
                                .build()),
                Arrays.asList(
                        stringList("modernui.center.font.fallbackFonts", c.mFallbackFontFamilyList),
                        stringList("modernui.center.font.fontRegistrationList", c.mFontRegistrationList)));
    }

    /**
     * Everything here binds Config.TEXT. Those items are reloaded and saved together with the
     * client and common specs in save().
     */
    private static void addText(YetAnotherConfigLib.Builder b) {
        var t = Config.TEXT;
        category(b, "mui.lite.category.text", Arrays.asList(
                        enumChoice("modernui.center.text.bidiHeuristicAlgo", t.mTextDirection),
                        enumChoice("modernui.center.text.defaultFontBehavior", t.mDefaultFontBehavior),
                        enumChoice("modernui.center.text.lineBreakStyle", t.mLineBreakStyle),
                        enumChoice("modernui.center.text.lineBreakWordStyle", t.mLineBreakWordStyle),
                        tick("modernui.center.text.allowAsyncLayout", t.mAllowAsyncLayout),
                        tick("modernui.center.text.useComponentCache", t.mUseComponentCache),
                        tick("modernui.center.text.fixedResolution", t.mFixedResolution),
                        decimal("modernui.center.text.baseFontSize", t.mBaseFontSize),
                        slider("modernui.center.text.cacheLifespan", t.mCacheLifespan),
                        tick("modernui.center.font.antiAliasing", t.mAntiAliasing),
                        tick("modernui.center.font.linearMetrics", t.mLinearMetrics),
                        tick("modernui.center.text.textShadersInWorld", t.mUseTextShadersInWorld),
                        tick("modernui.center.text.allowSDFTextIn2D", t.mAllowSDFTextIn2D),
                        tick("modernui.center.text.computeDeviceFontSize", t.mComputeDeviceFontSize),
                        slider("modernui.center.text.minPixelDensityForSDF", t.mMinPixelDensityForSDF),
                        tick("modernui.center.font.linearSampling", t.mLinearSamplingA8Atlas),
                        tick("modernui.center.text.allowShadow", t.mAllowShadow),
                        tick("mui.lite.tweakExperienceText", t.mTweakExperienceText),
                        decimal("modernui.center.text.shadowOffset", t.mShadowOffset),
                        decimal("modernui.center.text.baselineShift", t.mBaselineShift),
                        decimal("modernui.center.text.outlineOffset", t.mOutlineOffset),
                        decimal("modernui.center.text.bitmapOffset", t.mBitmapOffset)),
                Arrays.asList(stringList("modernui.center.text.defaultFontRuleSet", t.mDefaultFontRuleSet)));
    }

    /**
     * The three bootstrapTick rows use inverted=true because their properties are disable flags,
     * so a ticked box means the feature is on.
     */
    private static void addAdvanced(YetAnotherConfigLib.Builder b) {
        category(b, "mui.lite.category.advanced", Arrays.asList(
                // Backed by bootstrap properties rather than config items.
                bootstrapTick("modernui.center.text.textEngine", "modernui_mc_disableTextEngine", true),
                tick("key.modernui.zoom", Config.CLIENT.mZoom),
                bootstrapTick("modernui.center.extension.smoothScrolling", "modernui_mc_disableSmoothScrolling", true),
                bootstrapTick("modernui.center.text.enhancedTextField", "modernui_mc_disableEnhancedTextField", true),
                ButtonOption.createBuilder()
                        .name(label("mui.lite.openFolder"))
                        .text(label("mui.lite.openFolder.text"))
                        .action((screen, option) -> openConfigFolder())
                        .build()),
                Arrays.asList());
    }

    /**
     * Unlike the other categories, this one is built directly and not through category(), so it
     * never gets the empty-check or the build-failure guard.
     */
    private static void addAbout(YetAnotherConfigLib.Builder b) {
        // Each link row is a button that opens a confirmation screen before the address is opened;
        // see link().
        OptionGroup links = OptionGroup.createBuilder()
                .name(label("mui.lite.group.links"))
                .option(link("mui.lite.link.source", "https://code.example/port"))
                .option(link("mui.lite.link.releases", "https://mods.example/port"))
                .option(link("mui.lite.link.preReleases", "https://code.example/port/releases"))
                .option(link("mui.lite.link.mcmod", "https://wiki.example/port"))
                .build();

        // A second link group built the same way as the first, kept under its own heading.
        OptionGroup original = OptionGroup.createBuilder()
                .name(label("mui.lite.group.original"))
                .option(link("mui.lite.link.sourceOriginal", "https://code.example/original"))
                .option(link("mui.lite.link.sourceOriginalMc", "https://code.example/original-mc"))
                .option(link("mui.lite.link.releasesOriginal", "https://mods.example/original"))
                .option(link("mui.lite.link.modrinthOriginal", "https://modhost.example/original"))
                .option(link("mui.lite.link.discord", "https://chat.example/invite"))
                .build();

        // Besides the two link groups, a changelog group is added whose rows are plain translated
        // labels with no binding.
        b.category(ConfigCategory.createBuilder()
                .name(label("mui.lite.category.about"))
                .group(links)
                .group(original)
                .group(OptionGroup.createBuilder()
                        .name(label("mui.lite.group.changelog"))
                        .option(LabelOption.create(label("mui.lite.changelog.version")))
                        .option(LabelOption.create(label("mui.lite.changelog.fix")))
                        .option(LabelOption.create(label("mui.lite.changelog.preview")))
                        .build())
                .build());
    }

    // --- Builders ----------------------------------------------------------------------------

    /**
     * Add an assembled category, dropping failed options/groups and skipping the category
     * entirely when nothing survived.
     */
    private static void category(YetAnotherConfigLib.Builder b, String name, List<Option<?>> options, List<OptionGroup> groups) {
        // Delegates with no extra grouped options, so only the flat options and the groups are
        // counted.
        category(b, name, options, groups, Arrays.asList());
    }

    /**
     * grouped options are appended after the plain options and attached the same way. Together
     * with groups, they all count towards attached, which decides whether the category is kept.
     */
    private static void category(YetAnotherConfigLib.Builder b, String name, List<Option<?>> options, List<OptionGroup> groups, List<Option<?>> grouped) {
        var builder = ConfigCategory.createBuilder().name(label(name));
        // attached counts every non-null option and group. With zero, no category is built at all.
        int attached = 0;
        var all = new ArrayList<Option<?>>(options);
        all.addAll(grouped);
        for (Option<?> option : all) {
            // A null here is an option whose factory skipped it: a missing item, a null default,
            // or a builder that threw.
            if (option != null) {
                builder.option(option);
                attached++;
            }
        }
        for (OptionGroup group : groups) {
            if (group != null) {
                builder.group(group);
                attached++;
            }
        }
        // Returns before builder.build(), so an empty category neither reaches the library nor
        // gets logged as a failure.
        if (attached == 0) {
            ModernUIMod.LOGGER.warn("Skipping the empty settings category '{}'", name);
            return;
        }
        // The category build is guarded too, so a failure at this stage drops just this category
        // while the other categories still load.
        try {
            b.category(builder.build());
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the settings category '{}': {}", name, t.toString());
        }
    }

    private static Option<Boolean> tick(String key, @Nullable ConfigItem<Boolean> item) {
        // A null item gives null at once; otherwise create handles the default check and the
        // binding.
        return item == null ? null : create(key, item, TickBoxControllerBuilder::create);
    }

    private static Option<String> field(String key, @Nullable ConfigItem<String> item) {
        return item == null ? null : create(key, item, StringControllerBuilder::create);
    }

    /**
     * Chooses a controller from the item's range when the controller is built. A missing range, a
     * missing bound, or min >= max falls back to a free integer field.
     */
    private static Option<Integer> slider(String key, @Nullable ConfigItem<Integer> item) {
        if (item == null) {
            return null;
        }
        return create(key, item, opt -> {
            Range<Integer> range = item.getRange();
            if (range == null) {
                return IntegerFieldControllerBuilder.create(opt);
            }
            Integer min = range.getMinimum(), max = range.getMaximum();
            // min >= max also rejects a single-value range, which a slider cannot show.
            if (min == null || max == null || min >= max) {
                return IntegerFieldControllerBuilder.create(opt);
            }
            // The step aims at about 200 slider positions, with a floor of one. For 0 to 1000 the
            // step is (1000 - 0) / 200 = 5; for 0 to 100 the integer division gives 0, so the step
            // becomes 1.
            return IntegerSliderControllerBuilder.create(opt)
                    .range(min, max)
                    .step(Math.max(1, (max - min) / 200));
        });
    }

    /**
     * Follows the same rules as slider but with doubles: no usable range means a free decimal
     * field.
     */
    private static Option<Double> decimal(String key, @Nullable ConfigItem<Double> item) {
        if (item == null) {
            return null;
        }
        return create(key, item, opt -> {
            Range<Double> range = item.getRange();
            if (range == null) {
                return DoubleFieldControllerBuilder.create(opt);
            }
            Double min = range.getMinimum(), max = range.getMaximum();
            if (min == null || max == null || min >= max) {
                return DoubleFieldControllerBuilder.create(opt);
            }
            // The step is again a two-hundredth of the span, with a floor of 1e-4. For 0.0 to 1.0
            // it is 0.005; for 0.0 to 0.01 the quotient 0.00005 is raised to 0.0001.
            return DoubleSliderControllerBuilder.create(opt)
                    .range(min, max)
                    .step(Math.max(1e-4, (max - min) / 200));
        });
    }

    // A double not backed by a typed ConfigItem (e.g. a plain ValueAnimator static), edited as
    // a slider with a fixed range and reset value.
    private static Option<Double> customDecimal(String key, Supplier<Double> get, Consumer<Double> set,
                                                double min, double max, double defaultValue) {
        // Builds the option directly instead of through create, since there is no ConfigItem. The
        // getter is read and the setter written on each access, so the slider always shows the
        // current static value.
        try {
            return Option.<Double>createBuilder()
                    .name(label(key))
                    .description(OptionDescription.of(describe(key)))
                    .binding(defaultValue, get, set)
                    .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                            .range(min, max)
                            .step((max - min) / 200))
                    .build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the option '{}': {}", key, t.toString());
            return null;
        }
    }

    private static <E extends Enum<E>> Option<E> enumChoice(String key, @Nullable ConfigItem<E> item) {
        // Enum options need a non-null default, because the enum class is taken from that default.
        if (item == null || item.getDefault() == null) {
            return null;
        }
        // getDeclaringClass returns the enum type even for constants with their own bodies, where
        // getClass would return the anonymous subclass.
        Class<E> clazz = item.getDefault().getDeclaringClass();
        return create(key, item, opt -> EnumControllerBuilder.create(opt).enumClass(clazz));
    }

    // First-font picker: a dropdown of the system font families that also accepts any typed
    // value. The current value is always included so a config edited by hand still shows.
    private static Option<String> fontChoice(String key, @Nullable ConfigItem<String> item) {
        // Collects the names into a TreeSet, so the dropdown is sorted and has no duplicates.
        if (item == null) {
            return null;
        }
        var names = new TreeSet<String>();
        // Failing to enumerate the fonts still leaves a usable picker: the list may hold only the
        // current value, and any typed value is accepted.
        try {
            for (var family : FontFamily.getSystemFontMap().values()) {
                names.add(family.getFamilyName());
            }
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Cannot enumerate the system fonts", t);
        }
        // The current value is added even when it is not a system family, so a value typed in by
        // hand still appears in the list.
        String current = item.get();
        if (current != null && !current.isEmpty()) {
            names.add(current);
        }
        // The value list is a snapshot taken when the screen is built; a font installed later
        // shows only after the screen is rebuilt.
        var values = new ArrayList<>(names);
        return create(key, item, opt -> DropdownStringControllerBuilder.create(opt)
                .values(values)
                .allowAnyValue(true)
                .allowEmptyValue(false));
    }

    // A config color list's alpha channel, read from entry 0 and written to every entry,
    // edited as a 0-1 slider.
    private static Option<Double> alphaOf(String key, @Nullable ConfigItem<List<? extends String>> item) {
        // Both the default and the live list go through firstAlpha, which reads only entry 0 and
        // treats a missing or unparsable entry as fully opaque.
        if (item == null || item.getDefault() == null) {
            return null;
        }
        try {
            // The reset value is the alpha of the default list's first colour. For a default first
            // entry of #80FFFFFF it is 0x80 / 255 ≈ 0.502.
            double defaultValue = firstAlpha(item.getDefault());
            // The setter rewrites the whole list through withAlpha, so every entry takes the
            // slider's alpha while keeping its own RGB.
            return Option.<Double>createBuilder()
                    .name(label(key))
                    .description(OptionDescription.of(describe(key)))
                    .binding(defaultValue,
                            () -> firstAlpha(item.get()),
                            v -> item.set(withAlpha(item.get(), v)))
                    .controller(opt -> DoubleSliderControllerBuilder.create(opt)
                            .range(0.0, 1.0)
                            .step(0.01))
                    .build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the option '{}': {}", key, t.toString());
            return null;
        }
    }

    /**
     * index picks one corner of a four-colour list, and it also names the translation key, as in
     * mui.lite.border.0 to mui.lite.border.3.
     */
    private static Option<Color> cornerColor(int index, @Nullable ConfigItem<List<? extends String>> item) {
        if (item == null || item.getDefault() == null) {
            return null;
        }
        String key = "mui.lite.border." + index;
        try {
            // colorAt clamps the index, so a default list with fewer than four entries repeats its
            // last colour for the missing corners.
            int defaultColor = colorAt(item.getDefault(), index);
            // The Color objects carry alpha (hasalpha = true), and getRGB hands the full ARGB int
            // back to withColor, so the alpha channel is kept both ways.
            return Option.<Color>createBuilder()
                    .name(label(key))
                    .description(OptionDescription.of(describe(key)))
                    .binding(new Color(defaultColor, true),
                            () -> new Color(colorAt(item.get(), index), true),
                            v -> item.set(withColor(item.get(), index, v.getRGB())))
                    .controller(opt -> ColorControllerBuilder.create(opt).allowAlpha(true))
                    .build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the option '{}': {}", key, t.toString());
            return null;
        }
    }

    /**
     * Only a null item skips the group; unlike the other colour options, a null default is not
     * checked, since presets never read the default.
     */
    private static OptionGroup presets(@Nullable ConfigItem<List<? extends String>> item) {
        if (item == null) {
            return null;
        }
        try {
            var builder = OptionGroup.createBuilder().name(label("mui.lite.group.presets"));
            // One apply button per preset row. The label argument is one-based, so the first row
            // shows as 1.
            for (int i = 0; i < PRESET_COLORS.length; i++) {
                // The loop counter changes each pass, so it is copied into a final local the
                // lambda can capture.
                final int index = i;
                builder.option(ButtonOption.createBuilder()
                        .name(label("gui.modernui.preset_s", String.valueOf(i + 1)))
                        .text(label("mui.lite.apply"))
                        .action((screen, option) -> {
                            // Replaces the whole stroke list with the preset's four colours.
                            item.set(Arrays.asList(PRESET_COLORS[index]));
                            // Saves right away, then opens a rebuilt screen so the four corner
                            // pickers read the new list.
                            save();
                            Minecraft.getInstance().setScreenAndShow(create(screen));
                        })
                        .build());
            }
            return builder.build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the colour presets: {}", t.toString());
            return null;
        }
    }

    /**
     * The list option is created for a string-list item and goes into the category's group list
     * rather than the flat option list.
     */
    private static OptionGroup stringList(String key, @Nullable ConfigItem<List<? extends String>> item) {
        if (item == null || item.getDefault() == null) {
            return null;
        }
        try {
            // New entries start as an empty string. The binding returns fresh ArrayList copies of
            // the default and the current value, so edits in the screen change only the copy until
            // the setter is called.
            return ListOption.<String>createBuilder(String.class)
                    .name(label(key))
                    .description(OptionDescription.of(describe(key)))
                    .initial("")
                    .controller(StringControllerBuilder::create)
                    .binding(new ArrayList<>(item.getDefault()),
                            () -> new ArrayList<>(item.get()),
                            item::set)
                    .build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the list option '{}': {}", key, t.toString());
            return null;
        }
    }

    // A tick box backed by a bootstrap property instead of the ConfigItem tree. The properties
    // store "disable" flags, so an inverted tick shows and writes the negated value.
    private static Option<Boolean> bootstrapTick(String key, String property, boolean inverted) {
        // The getter and setter read and write the bootstrap property on every access, with no
        // ConfigItem in between.
        try {
            Supplier<Boolean> getter = () -> {
                // Boolean.parseBoolean gives false for null or any text other than a
                // case-insensitive "true", so a missing property counts as not disabled.
                boolean disabled = Boolean.parseBoolean(ModernUIClient.getBootstrapProperty(property));
                return inverted ? !disabled : disabled;
            };
            // The setter applies the same inversion as the getter. With inverted=true, unticking
            // writes "true" to the disable property.
            Consumer<Boolean> setter = v -> ModernUIClient.setBootstrapProperty(property,
                    Boolean.toString(inverted ? !v : v));
            return Option.<Boolean>createBuilder()
                    .name(label(key))
                    .description(OptionDescription.of(describe(key)))
                    .binding(inverted, getter, setter)
                    .controller(TickBoxControllerBuilder::create)
                    .build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the option '{}': {}", key, t.toString());
            return null;
        }
    }

    /**
     * Every ConfigItem-backed option ends up here: it reads the default, then builds the option
     * with live get and set references and the given controller.
     */
    private static <T> Option<T> create(String key, ConfigItem<T> item, Function<Option<T>, ControllerBuilder<T>> controller) {
        T defaultValue;
        // getDefault is guarded on its own, so an item that throws here is logged under its key
        // and skipped instead of failing the category.
        try {
            defaultValue = item.getDefault();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the option '{}': {}", key, t.toString());
            return null;
        }
        // The library needs a non-null default for the binding, so an item without one is dropped
        // without logging.
        if (defaultValue == null) {
            return null;
        }
        // The controller function runs while the option is built, so a controller that throws,
        // such as a bad range, is also caught here.
        try {
            return Option.<T>createBuilder()
                    .name(label(key))
                    .description(OptionDescription.of(describe(key)))
                    .binding(defaultValue, item::get, item::set)
                    .controller(controller)
                    .build();
        } catch (Throwable t) {
            ModernUIMod.LOGGER.warn("Skipping the option '{}': {}", key, t.toString());
            return null;
        }
    }

    /**
     * Uses the key itself as the fallback text, so a missing translation shows the raw key instead
     * of blank text.
     */
    private static Component label(String key) {
        return Component.translatableWithFallback(key, key);
    }

    /**
     * Passes arg as the format argument, as in the one-based preset number.
     */
    private static Component label(String key, String arg) {
        return Component.translatableWithFallback(key, key, arg);
    }

    /**
     * Looks up key + ".desc". A missing description translation falls back to empty text instead
     * of showing the raw key.
     */
    private static Component describe(String key) {
        return Component.translatableWithFallback(key + ".desc", "");
    }

    // --- Config helpers ----------------------------------------------------------------------

    // A color's alpha channel as a 0-1 fraction (defaulting to opaque when unparsable).
    private static double firstAlpha(List<? extends String> list) {
        // The unsigned shift moves the top byte down as 0 to 255, without sign extension. For
        // 0x80FFFFFF it gives 128 / 255 ≈ 0.502; for the opaque fallback 0xFFFFFFFF it gives 1.0.
        return (colorAt(list, 0) >>> 24) / 255.0;
    }

    // Replace the alpha of every color in a config color list with one channel, keeping the
    // RGB channels untouched.
    private static List<String> withAlpha(@Nullable List<? extends String> list, double alpha) {
        // Rounds to the nearest byte: 0.5 * 255 + 0.5 = 128.0, giving 0x80; 1.0 gives 255.5, which
        // truncates to 255.
        int a = (int) (alpha * 255 + 0.5);
        // Capacity is at least one, since an empty or null input still yields a one-entry list.
        var out = new ArrayList<String>(list == null ? 1 : Math.max(1, list.size()));
        // With nothing to copy, one colour is written that has the chosen alpha and black RGB.
        if (list == null || list.isEmpty()) {
            out.add(formatColor(a << 24));
        } else {
            for (String s : list) {
                try {
                    // Keeps the parsed RGB, swaps in the new alpha and writes the result in
                    // canonical #AARRGGBB form. For #FF112233 and alpha 0.5 the result is
                    // #80112233.
                    out.add(formatColor((syvivel.modernui.graphics.Color.parseColor(s) & 0x00FFFFFF) | (a << 24)));
                } catch (RuntimeException e) {
                    // An entry that does not parse is kept as it is, so one bad entry does not
                    // lose the others.
                    out.add(s);
                }
            }
        }
        return out;
    }

    // The ARGB value of the config colour at an index, clamped to the last available colour.
    private static int colorAt(@Nullable List<? extends String> list, int index) {
        // An empty or missing list reads as opaque white, the same as an unparsable entry.
        if (list == null || list.isEmpty()) {
            return 0xFFFFFFFF;
        }
        try {
            // An index past the end is clamped to the last entry. In a two-entry list, index 3
            // reads entry 1.
            return syvivel.modernui.graphics.Color.parseColor(list.get(Math.min(index, list.size() - 1)));
        } catch (RuntimeException e) {
            return 0xFFFFFFFF;
        }
    }

    // Replace one colour of a 4-corner config colour list, padding to four entries.
    private static List<String> withColor(@Nullable List<? extends String> list, int index, int argb) {
        // Always returns exactly four entries. The untouched ones are re-read through colorAt, so
        // they are normalized to #AARRGGBB form, and short lists are padded by repeating their
        // last colour. For ["#FF112233"] and index 2, the result is [#FF112233, #FF112233, new,
        // #FF112233].
        var out = new ArrayList<String>(4);
        for (int i = 0; i < 4; i++) {
            out.add(i == index ? formatColor(argb) : formatColor(colorAt(list, i)));
        }
        return out;
    }

    // '#AARRGGBB' form.
    private static String formatColor(int argb) {
        // %X prints an int as its unsigned two's-complement hex, so a negative ARGB such as
        // 0xFF000000 comes out as #FF000000. Locale.ROOT keeps the digits ASCII whatever the
        // user's locale.
        return String.format(Locale.ROOT, "#%08X", argb);
    }

    // Reload and persist the client, common and text specs, and reload the typeface when the
    // first font family changed.
    private static void save() {
        // All three specs are reloaded, then all three are saved through the platform, because one
        // screen edits client, common and text items together.
        Config.CLIENT.reload();
        Config.COMMON.reload();
        Config.TEXT.reload();
        var p = MuiPlatform.get();
        p.saveConfig(1);
        p.saveConfig(2);
        p.saveConfig(3);

        // Compared with Objects.equals, so a null on either side does not throw.
        String first = Config.CLIENT.mFirstFontFamily.get();
        if (!Objects.equals(first, sFontFamilyAtOpen)) {
            // The snapshot is updated before the reload is queued, so saving again without
            // changing the font does not reload a second time.
            sFontFamilyAtOpen = first;
            reloadTypeface();
        }
    }

    // Queues the typeface and font strike reload on the main thread.
    private static void reloadTypeface() {
        // Minecraft.execute runs the task on the client's main thread, so the reload runs there
        // whether save was called from a button or from the library's save hook.
        Minecraft.getInstance().execute(() -> {
            var client = ModernUIClient.getInstance();
            // The typeface is reloaded before the font strike, in this fixed order.
            client.reloadTypeface();
            client.reloadFontStrike();
        });
    }

    // --- Link buttons ------------------------------------------------------------------------

    private static ButtonOption link(String key, String url) {
        // URI.create runs only when the button is clicked, so a malformed address throws at that
        // point rather than while the screen is built.
        return ButtonOption.createBuilder()
                .name(label(key))
                .text(label("mui.lite.link.open"))
                .action((screen, option) -> ConfirmLinkScreen.confirmLinkNow(screen, URI.create(url)))
                .build();
    }

    // --- Config folder -----------------------------------------------------------------------

    private static void openConfigFolder() {
        // Opens the bootstrap path from the platform, which is also where the bootstrap properties
        // above are read and written.
        Path dir = MuiPlatform.get().getBootstrapPath();
        try {
            // The game runs AWT headless, so the folder goes to the platform's opener rather than to
            // Desktop, which would throw every time. Whatever still throws is caught here and logged
            // with the path.
            Util.getPlatform().openFile(dir.toFile());
        } catch (Exception e) {
            ModernUIMod.LOGGER.warn("Cannot open the config folder '{}'", dir, e);
        }
    }
}
