// Stand-in for Minecraft's Display under its Fabric intermediary name (class_8113), with its billboard modes and text display.
package net.minecraft;

import net.minecraft.world.entity.Display;

public abstract class class_8113 extends Display {
    private class_8114 billboard = class_8114.FIXED;

    protected class_8113(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    public class_8114 getBillboardConstraints() { return billboard; }

    private void setBillboardConstraints(class_8114 billboard) { this.billboard = billboard; }

    /** BillboardConstraints: how the display turns towards the viewer. */
    public enum class_8114 {
        FIXED,
        VERTICAL,
        HORIZONTAL,
        /** CENTER. */
        field_42409
    }

    /** TextDisplay. */
    public static class class_8123 extends Display.TextDisplay {
        public class_8123(class_1299<?> type, class_1937 level) {
            super(type, level);
        }

        protected void setText(class_2561 text) { super.setText(text); }

        @Override protected void setLineWidth(int lineWidth) { super.setLineWidth(lineWidth); }

        @Override protected void setFlags(byte flags) { super.setFlags(flags); }
    }
}
