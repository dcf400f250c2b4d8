/*
 * Stand-in for the UI framework's view.
 */
package syvivel.modernui.view;

import syvivel.modernui.core.Context;

public class View {

    public View(Context context) {
    }
}
