/*
 * Stand-in for YetAnotherConfigLib's settings screen. For the user's part it finds an option by
 * its label, presses a button and saves; its text lists the categories with their options.
 */
package dev.isxander.yacl3.gui;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.client.gui.screens.Screen;

public class YACLScreen extends Screen {

    public final YetAnotherConfigLib config;

    /**
     * The screen that closing this one goes back to.
     */
    public final Screen parent;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    /**
     * Every option, in the order the screen shows them.
     */
    public List<Option<?>> options() {
        var out = new ArrayList<Option<?>>();
        for (ConfigCategory category : config.categories()) {
            out.addAll(category.options());
            category.groups().forEach(g -> out.addAll(g.options()));
        }
        return out;
    }

    /**
     * The first option with this label.
     */
    @SuppressWarnings("unchecked")
    public <O extends Option<?>> O option(String label) {
        return (O) options().stream().filter(o -> o.name().getString().equals(label)).findFirst().orElseThrow();
    }

    public void press(ButtonOption button) {
        button.action().accept(this, button);
    }

    /**
     * The Save button: each changed option writes through its binding, then the save hook runs.
     */
    public void save() {
        options().forEach(Option::applyValue);
        config.saveFunction().run();
    }

    @Override
    public String toString() {
        var out = new StringBuilder(title.getString());
        for (ConfigCategory category : config.categories()) {
            out.append("\n  [").append(category.name().getString()).append(']');
            category.options().forEach(o -> out.append("\n    ").append(o));
            for (OptionGroup group : category.groups()) {
                out.append("\n    ").append(group.name().getString()).append(':');
                group.options().forEach(o -> out.append("\n      ").append(o));
            }
        }
        return out.toString();
    }
}
