// Stand-in for Minecraft's ToastManager, written for this project; not the real game. A toast is printed.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ToastManager {
    private final Minecraft minecraft;

    public ToastManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addToast(Component title, Component body) {
        minecraft.show("[toast] " + title.getString() + ": " + body.getString());
    }
}
