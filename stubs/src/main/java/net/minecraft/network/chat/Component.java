/*
 * Stand-in for the game's text component. The stand-in game has no language files, so a
 * translatable text shows its fallback, as the game shows a key that its language lacks.
 */
package net.minecraft.network.chat;

public class Component {

    private final String mText;

    private Component(String text) {
        mText = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatableWithFallback(String key, String fallback, Object... args) {
        return new Component(String.format(fallback, args));
    }

    public String getString() {
        return mText;
    }
}
