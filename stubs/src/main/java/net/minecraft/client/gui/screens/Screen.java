/*
 * Stand-in for the game's screen: a title, and its text as the screen shows it.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {

    protected final Component title;

    public Screen(Component title) {
        this.title = title;
    }

    /**
     * What the screen shows, as text.
     */
    @Override
    public String toString() {
        return title.getString();
    }
}
