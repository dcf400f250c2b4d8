/*
 * Stand-in for the UI framework's NonNull annotation.
 */
package syvivel.modernui.annotation;

public @interface NonNull {
}
