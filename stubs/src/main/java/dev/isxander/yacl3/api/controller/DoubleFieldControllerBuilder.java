/*
 * Stand-in for YetAnotherConfigLib's decimal field.
 */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class DoubleFieldControllerBuilder implements ControllerBuilder<Double> {

    /**
     * Ignores the option, which YetAnotherConfigLib's builder keeps.
     */
    public static DoubleFieldControllerBuilder create(Option<Double> option) {
        return new DoubleFieldControllerBuilder();
    }
}
