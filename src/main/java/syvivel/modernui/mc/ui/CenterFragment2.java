/*
 * Shows an empty FrameLayout and, once created, queues a task on the Minecraft client that
 * replaces the page with the configuration screen opened without a parent. When no such screen can
 * be built, the task closes the page instead.
 */
package syvivel.modernui.mc.ui;

import syvivel.modernui.annotation.NonNull;
import syvivel.modernui.annotation.Nullable;
import syvivel.modernui.fragment.Fragment;
import syvivel.modernui.mc.ModernUIMod;
import syvivel.modernui.mc.ui.lite.YaclBridge;
import syvivel.modernui.util.DataSet;
import syvivel.modernui.view.LayoutInflater;
import syvivel.modernui.view.View;
import syvivel.modernui.view.ViewGroup;
import syvivel.modernui.widget.FrameLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class CenterFragment2 extends Fragment {

    @Override
    public void onCreate(@Nullable DataSet savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replace this empty page with the config screen, or close it when there is none.
        Minecraft.getInstance().execute(() -> {
            var mc = Minecraft.getInstance();
            Screen screen = YaclBridge.open(null);
            if (screen != null) {
                mc.setScreenAndShow(screen);
                return;
            }
            // A failure to close is only logged, which leaves the empty page showing.
            try {
                mc.setScreenAndShow(null);
            } catch (Throwable t) {
                ModernUIMod.LOGGER.warn("Cannot close the empty page", t);
            }
        });
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        // The view has no children; all visible content comes from the screen set in onCreate.
        return new FrameLayout(requireContext());
    }
}
