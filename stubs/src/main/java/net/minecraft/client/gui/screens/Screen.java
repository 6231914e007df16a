// Stand-in for Minecraft's Screen, written for this project; not the real game. Besides the title,
// it has the hooks the session's screen lines use; a plain screen shows its title only.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public List<String> describe() {
        return List.of(title.getString());
    }

    /** Sets the option shown as optionName; answers what happened. */
    public String set(String optionName, String value) {
        return "nothing to set on " + title.getString();
    }

    public String save() {
        return "nothing to save on " + title.getString();
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
