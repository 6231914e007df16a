// Stand-in for YACL's LabelOption, written for this project; not the real library. A line of text.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

public class LabelOption extends Option<Component> {
    private LabelOption(Component text) {
        super(text, false, () -> text, value -> {});
    }

    public static LabelOption create(Component text) {
        return new LabelOption(text);
    }
}
