/*
 * Stand-in for YetAnotherConfigLib's option: a value bound to a getter and a setter, with the
 * pending value that the user edits until the screen saves.
 */
package dev.isxander.yacl3.api;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

public interface Option<T> {

    Component name();

    /**
     * The reset value.
     */
    T defaultValue();

    ControllerBuilder<T> controller();

    T pendingValue();

    /**
     * The user's edit, kept until the screen saves.
     */
    void requestSet(T value);

    /**
     * Writes the pending value through the binding's setter when it differs from the bound value.
     */
    void applyValue();

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    class Builder<T> {

        private Component mName;
        private OptionDescription mDescription;
        private T mDefault;
        private Supplier<T> mGetter;
        private Consumer<T> mSetter;
        private Function<Option<T>, ControllerBuilder<T>> mController;

        public Builder<T> name(Component name) {
            mName = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            mDescription = description;
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            mDefault = defaultValue;
            mGetter = getter;
            mSetter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            mController = controller;
            return this;
        }

        /**
         * Makes the option and runs the controller function on it.
         */
        public Option<T> build() {
            // The description is dropped here, so the option carries none, unlike
            // YetAnotherConfigLib's option, which keeps it.
            var option = new Impl<>(mName, mDefault, mGetter, mSetter);
            // A missing controller leaves it null in this stub, while YetAnotherConfigLib's
            // builder rejects an option built without one.
            if (mController != null) {
                option.mController = mController.apply(option);
            }
            return option;
        }
    }

    class Impl<T> implements Option<T> {

        private final Component mName;
        private final T mDefault;
        private final Supplier<T> mGetter;
        private final Consumer<T> mSetter;
        private ControllerBuilder<T> mController;
        private T mPending;

        protected Impl(Component name, T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            mName = name;
            mDefault = defaultValue;
            mGetter = getter;
            mSetter = setter;
            mPending = getter.get();
        }

        @Override
        public Component name() {
            return mName;
        }

        @Override
        public T defaultValue() {
            return mDefault;
        }

        @Override
        public ControllerBuilder<T> controller() {
            return mController;
        }

        @Override
        public T pendingValue() {
            return mPending;
        }

        @Override
        public void requestSet(T value) {
            mPending = value;
        }

        @Override
        public void applyValue() {
            if (!Objects.equals(mPending, mGetter.get())) {
                mSetter.accept(mPending);
            }
        }

        @Override
        public String toString() {
            return mName.getString() + ": " + mPending;
        }
    }
}
