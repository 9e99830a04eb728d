// Stand-in for Minecraft's Component under its Fabric intermediary name; every component the host makes is both.
package net.minecraft;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Style;

public interface class_2561 extends Component {
    default ComponentContents method_10851() { return getContents(); }

    /** The siblings; every component the host makes is a class_2561. */
    @SuppressWarnings("unchecked")
    default List<class_2561> method_10855() { return (List<class_2561>) (List<?>) getSiblings(); }

    default Style method_10866() { return getStyle(); }

    default class_5250 method_27661() { return (class_5250) copy(); }

    static class_5250 method_43470(String text) { return (class_5250) Component.literal(text); }

    static class_5250 method_43473() { return (class_5250) Component.empty(); }

    /** Component.Serializer. */
    class class_2562 extends Component.Serializer {
        public static class_5250 method_10877(String json) { return (class_5250) fromJson(json); }
    }
}
