/*
 * Stand-in for YetAnotherConfigLib's integer field.
 */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class IntegerFieldControllerBuilder implements ControllerBuilder<Integer> {

    /**
     * Ignores the option, which YetAnotherConfigLib's builder keeps.
     */
    public static IntegerFieldControllerBuilder create(Option<Integer> option) {
        return new IntegerFieldControllerBuilder();
    }
}
