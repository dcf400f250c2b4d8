/*
 * Stand-in for YetAnotherConfigLib's text field.
 */
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class StringControllerBuilder implements ControllerBuilder<String> {

    /**
     * Ignores the option, which YetAnotherConfigLib's builder keeps.
     */
    public static StringControllerBuilder create(Option<String> option) {
        return new StringControllerBuilder();
    }
}
