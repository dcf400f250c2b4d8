/*
 * Stand-in for YetAnotherConfigLib's list option: a group that holds one option, whose value is
 * the whole list.
 */
package dev.isxander.yacl3.api;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

public class ListOption<T> extends OptionGroup {

    private ListOption(Component name, Option<List<T>> list) {
        super(name, List.of(list));
    }

    public static <T> Builder<T> createBuilder(Class<T> type) {
        return new Builder<>();
    }

    public static class Builder<T> {

        private final Option.Builder<List<T>> mList = Option.createBuilder();
        private Component mName;
        /**
         * This stub stores the initial value and the controller but never reads them, while
         * YetAnotherConfigLib gives the initial value to each entry the user adds and builds the
         * controller for each entry.
         */
        private T mInitial;
        private Function<Option<T>, ControllerBuilder<T>> mController;

        public Builder<T> name(Component name) {
            mName = name;
            mList.name(name);
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            mList.description(description);
            return this;
        }

        /**
         * The value of a new entry.
         */
        public Builder<T> initial(T initial) {
            mInitial = initial;
            return this;
        }

        /**
         * The controller of each entry.
         */
        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            mController = controller;
            return this;
        }

        public Builder<T> binding(List<T> defaultValue, Supplier<List<T>> getter, Consumer<List<T>> setter) {
            mList.binding(defaultValue, getter, setter);
            return this;
        }

        public ListOption<T> build() {
            return new ListOption<>(mName, mList.build());
        }
    }
}
