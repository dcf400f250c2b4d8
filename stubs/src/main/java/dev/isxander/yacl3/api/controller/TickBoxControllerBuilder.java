/*
 * Stand-in for YetAnotherConfigLib's tick box.
 */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class TickBoxControllerBuilder implements ControllerBuilder<Boolean> {

    /**
     * Ignores the option, which YetAnotherConfigLib's builder keeps.
     */
    public static TickBoxControllerBuilder create(Option<Boolean> option) {
        return new TickBoxControllerBuilder();
    }
}
