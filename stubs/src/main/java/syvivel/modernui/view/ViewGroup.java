/*
 * Stand-in for the UI framework's view group.
 */
package syvivel.modernui.view;

import syvivel.modernui.core.Context;

public class ViewGroup extends View {

    public ViewGroup(Context context) {
        super(context);
    }
}
