/*
 * Stand-in for YetAnotherConfigLib's entry point: a title, categories and a save hook, shown by
 * generateScreen.
 */
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Runnable saveFunction) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public Screen generateScreen(Screen parent) {
        return new YACLScreen(this, parent);
    }

    public static class Builder {

        private Component mTitle;
        private Runnable mSave = () -> {
        };
        private final List<ConfigCategory> mCategories = new ArrayList<>();

        public Builder title(Component title) {
            mTitle = title;
            return this;
        }

        public Builder save(Runnable save) {
            mSave = save;
            return this;
        }

        public Builder category(ConfigCategory category) {
            mCategories.add(category);
            return this;
        }

        public YetAnotherConfigLib build() {
            // A missing title or an empty category list still builds here, while
            // YetAnotherConfigLib's builder rejects both.
            return new YetAnotherConfigLib(mTitle, List.copyOf(mCategories), mSave);
        }
    }
}
