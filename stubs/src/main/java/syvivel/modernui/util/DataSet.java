/*
 * Stand-in for the UI framework's saved state.
 */
package syvivel.modernui.util;

public class DataSet {
}
