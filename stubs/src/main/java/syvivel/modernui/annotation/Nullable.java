/*
 * Stand-in for the UI framework's Nullable annotation.
 */
package syvivel.modernui.annotation;

public @interface Nullable {
}
