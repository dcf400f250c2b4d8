/*
 * Stand-in for the game's screen that asks before it opens a web address.
 */
package net.minecraft.client.gui.screens;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {

    public final URI uri;

    /**
     * The screen shown again once the user answers.
     */
    public final Screen lastScreen;

    private ConfirmLinkScreen(Screen lastScreen, URI uri) {
        super(Component.literal("Open " + uri + "?"));
        this.uri = uri;
        this.lastScreen = lastScreen;
    }

    public static void confirmLinkNow(Screen lastScreen, URI uri) {
        Minecraft.getInstance().setScreenAndShow(new ConfirmLinkScreen(lastScreen, uri));
    }
}
