/*
 * Stand-in for YetAnotherConfigLib's dropdown of strings.
 */
package dev.isxander.yacl3.api.controller;

import java.util.List;

import dev.isxander.yacl3.api.Option;

public class DropdownStringControllerBuilder implements ControllerBuilder<String> {

    public List<String> values;
    public boolean allowAnyValue, allowEmptyValue;

    /**
     * Ignores the option, which YetAnotherConfigLib's builder keeps.
     */
    public static DropdownStringControllerBuilder create(Option<String> option) {
        return new DropdownStringControllerBuilder();
    }

    public DropdownStringControllerBuilder values(List<String> values) {
        this.values = values;
        return this;
    }

    public DropdownStringControllerBuilder allowAnyValue(boolean allowAnyValue) {
        this.allowAnyValue = allowAnyValue;
        return this;
    }

    public DropdownStringControllerBuilder allowEmptyValue(boolean allowEmptyValue) {
        this.allowEmptyValue = allowEmptyValue;
        return this;
    }
}
