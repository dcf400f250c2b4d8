/*
 * Stand-in for the UI framework's fragment: a host attaches it to a context, then calls onCreate
 * and onCreateView.
 */
package syvivel.modernui.fragment;

import syvivel.modernui.core.Context;
import syvivel.modernui.util.DataSet;
import syvivel.modernui.view.LayoutInflater;
import syvivel.modernui.view.View;
import syvivel.modernui.view.ViewGroup;

public class Fragment {

    private Context mContext;

    public void onAttach(Context context) {
        mContext = context;
    }

    public void onCreate(DataSet savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
        return null;
    }

    public final Context requireContext() {
        if (mContext == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mContext;
    }
}
