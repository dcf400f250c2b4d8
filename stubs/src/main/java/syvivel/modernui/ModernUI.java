/*
 * Stand-in for the UI framework's entry class: only the locale that it has selected.
 */
package syvivel.modernui;

import java.util.Locale;

public class ModernUI {

    public static Locale getSelectedLocale() {
        return Locale.getDefault();
    }
}
