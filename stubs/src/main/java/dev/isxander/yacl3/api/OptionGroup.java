/*
 * Stand-in for YetAnotherConfigLib's group: a heading over options.
 */
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class OptionGroup {

    private final Component mName;
    private final List<Option<?>> mOptions;

    protected OptionGroup(Component name, List<Option<?>> options) {
        mName = name;
        mOptions = options;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public Component name() {
        return mName;
    }

    public List<Option<?>> options() {
        return mOptions;
    }

    public static class Builder {

        private Component mName;
        private final List<Option<?>> mOptions = new ArrayList<>();

        public Builder name(Component name) {
            mName = name;
            return this;
        }

        public Builder option(Option<?> option) {
            mOptions.add(option);
            return this;
        }

        public OptionGroup build() {
            return new OptionGroup(mName, List.copyOf(mOptions));
        }
    }
}
