// Stand-in for Minecraft's MutableComponent under its Fabric intermediary name; the host makes only this class.
package net.minecraft;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class class_5250 extends MutableComponent implements class_2561 {
    public class_5250(ComponentContents contents, List<Component> siblings, Style style) {
        super(contents, siblings, style);
    }

    /**
     * These casts fail on a plain MutableComponent; in Minecraft both names are one class.
     */
    public static class_5250 method_43477(ComponentContents contents) { return (class_5250) create(contents); }

    public class_5250 method_10852(class_2561 sibling) { return (class_5250) append(sibling); }

    public class_5250 method_27693(String text) { return (class_5250) append(text); }

    public class_5250 method_10862(Style style) { return (class_5250) setStyle(style); }

    public class_5250 method_27696(Style style) { return (class_5250) withStyle(style); }

}
