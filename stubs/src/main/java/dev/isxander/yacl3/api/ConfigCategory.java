/*
 * Stand-in for YetAnotherConfigLib's category: a tab of options, then groups.
 */
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public record ConfigCategory(Component name, List<Option<?>> options, List<OptionGroup> groups) {

    public static Builder createBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Component mName;
        private final List<Option<?>> mOptions = new ArrayList<>();
        private final List<OptionGroup> mGroups = new ArrayList<>();

        public Builder name(Component name) {
            mName = name;
            return this;
        }

        public Builder option(Option<?> option) {
            mOptions.add(option);
            return this;
        }

        public Builder group(OptionGroup group) {
            mGroups.add(group);
            return this;
        }

        public ConfigCategory build() {
            // Options added by option stay apart from the groups here, while YetAnotherConfigLib
            // puts them into a root group placed first.
            return new ConfigCategory(mName, List.copyOf(mOptions), List.copyOf(mGroups));
        }
    }
}
