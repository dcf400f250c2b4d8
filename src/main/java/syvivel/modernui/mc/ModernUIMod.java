/*
 * The mod's shared constants.
 */
package syvivel.modernui.mc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModernUIMod {

    /**
     * Logger under the name ModernUI; ModernUIClient reports each loaded typeface through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("ModernUI");

    private ModernUIMod() {
    }
}
