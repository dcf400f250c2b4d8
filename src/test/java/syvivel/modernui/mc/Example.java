/*
 * The example: does the hosts' part. It starts the mod as Fabric Loader does, opens the settings
 * as Mod Menu's config button does, hosts the center page as the UI framework does, and prints
 * what the current screen shows after each.
 */
package syvivel.modernui.mc;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import syvivel.modernui.core.Context;
import syvivel.modernui.fragment.Fragment;
import syvivel.modernui.mc.ui.CenterFragment2;
import syvivel.modernui.view.LayoutInflater;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Example {

    public static void main(String[] args) throws Exception {
        ((ClientModInitializer) entrypoint("client")).onInitializeClient();
        var mc = Minecraft.getInstance();

        mc.setScreenAndShow(openFromModMenu(new Screen(Component.literal("Title screen"))));
        System.out.println(Objects.toString(mc.screen, "(no screen)"));

        host(new CenterFragment2());
        mc.runAllTasks();
        System.out.println(Objects.toString(mc.screen, "(no screen)"));
    }

    /**
     * Fabric Loader's part: a new instance of the entrypoint that fabric.mod.json names.
     */
    static Object entrypoint(String key) throws Exception {
        try (var in = new InputStreamReader(Example.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            String name = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints")
                    .getAsJsonArray(key).get(0).getAsString();
            return Class.forName(name).getConstructor().newInstance();
        }
    }

    /**
     * Mod Menu's part: the screen that the mod's config button opens over parent.
     */
    static Screen openFromModMenu(Screen parent) throws Exception {
        return ((ModMenuApi) entrypoint("modmenu")).getModConfigScreenFactory().create(parent);
    }

    /**
     * The UI framework's part: attaches the fragment, creates it and its view.
     */
    static void host(Fragment fragment) {
        fragment.onAttach(new Context());
        fragment.onCreate(null);
        fragment.onCreateView(new LayoutInflater(), null, null);
    }
}
