/*
 * Stand-in for the UI framework's context, which a host hands to what it shows.
 */
package syvivel.modernui.core;

public class Context {
}
