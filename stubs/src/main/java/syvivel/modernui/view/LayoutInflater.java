/*
 * Stand-in for the UI framework's layout inflater, which a host hands to a fragment.
 */
package syvivel.modernui.view;

public class LayoutInflater {
}
