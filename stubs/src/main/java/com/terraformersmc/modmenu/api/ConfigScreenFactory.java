// Stand-in for Mod Menu's ConfigScreenFactory, written for this project; not the real Mod Menu.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
