/*
 * Stand-in for YetAnotherConfigLib's button: an option whose value is the action that a press runs.
 */
package dev.isxander.yacl3.api;

import java.util.function.BiConsumer;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.network.chat.Component;

public class ButtonOption extends Option.Impl<BiConsumer<YACLScreen, ButtonOption>> {

    private final Component mText;

    private ButtonOption(Component name, Component text, BiConsumer<YACLScreen, ButtonOption> action) {
        super(name, action, () -> action, v -> {
        });
        mText = text;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public BiConsumer<YACLScreen, ButtonOption> action() {
        return pendingValue();
    }

    @Override
    public String toString() {
        return name().getString() + ": [" + mText.getString() + "]";
    }

    public static class Builder {

        private Component mName;
        private Component mText;
        private BiConsumer<YACLScreen, ButtonOption> mAction;

        public Builder name(Component name) {
            mName = name;
            return this;
        }

        public Builder text(Component text) {
            mText = text;
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            mAction = action;
            return this;
        }

        /**
         * A missing name or action still builds in this stub, while YetAnotherConfigLib's builder
         * rejects both.
         */
        public ButtonOption build() {
            return new ButtonOption(mName, mText, mAction);
        }
    }
}
