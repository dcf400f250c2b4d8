/*
 * Stand-in for YetAnotherConfigLib's label: an option that only shows its text.
 */
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

public class LabelOption extends Option.Impl<Component> {

    private LabelOption(Component text) {
        super(text, text, () -> text, v -> {
        });
    }

    public static LabelOption create(Component text) {
        return new LabelOption(text);
    }

    @Override
    public String toString() {
        return name().getString();
    }
}
