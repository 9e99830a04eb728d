// Stand-in for Minecraft's literal text contents under its Fabric intermediary name (LiteralContents).
package net.minecraft;

import net.minecraft.network.chat.contents.LiteralContents;

public class class_2585 extends LiteralContents {
    public class_2585(String text) {
        super(text);
    }

    public String comp_737() { return text(); }
}
