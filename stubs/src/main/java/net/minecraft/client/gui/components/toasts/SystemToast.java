// Stand-in for Minecraft's SystemToast, written for this project; not the real game.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    public enum SystemToastId { PERIODIC_NOTIFICATION }

    private SystemToast() {}

    public static void add(ToastManager manager, SystemToastId id, Component title, Component message) {
        manager.addToast(title, message);
    }
}
