/*
 * Stand-in for the UI framework's frame layout.
 */
package syvivel.modernui.widget;

import syvivel.modernui.core.Context;
import syvivel.modernui.view.ViewGroup;

public class FrameLayout extends ViewGroup {

    public FrameLayout(Context context) {
        super(context);
    }
}
