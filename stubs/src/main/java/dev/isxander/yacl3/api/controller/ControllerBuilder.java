/*
 * Stand-in for YetAnotherConfigLib's controller builder: how the screen edits an option. The
 * stand-in screen draws nothing, so each builder only keeps what it is given.
 */
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
}
