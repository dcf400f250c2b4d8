/*
 * Stand-in for YetAnotherConfigLib's colour picker.
 */
package dev.isxander.yacl3.api.controller;

import java.awt.Color;

import dev.isxander.yacl3.api.Option;

public class ColorControllerBuilder implements ControllerBuilder<Color> {

    public boolean allowAlpha;

    /**
     * Ignores the option, which YetAnotherConfigLib's builder keeps.
     */
    public static ColorControllerBuilder create(Option<Color> option) {
        return new ColorControllerBuilder();
    }

    public ColorControllerBuilder allowAlpha(boolean allowAlpha) {
        this.allowAlpha = allowAlpha;
        return this;
    }
}
