// Stand-in for Minecraft's net.minecraft.client.GuiMessage (one chat entry) and its wrapped GuiMessage.Line.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

public record GuiMessage(int addedTime, Component content, MessageSignature signature, GuiMessageTag tag) {
    public int f_90786_() { return addedTime(); }

    public Component f_240363_() { return content(); }

    public MessageSignature f_240905_() { return signature(); }

    public GuiMessageTag f_240352_() { return tag(); }

    /** One wrapped row of an entry; {@code content} is one field read under both names. */
    public record Line(int addedTime, FormattedCharSequence content, GuiMessageTag tag, boolean endOfEntry) {
        public int f_240350_() { return addedTime(); }

        public FormattedCharSequence f_240339_() { return content(); }

        public GuiMessageTag f_240351_() { return tag(); }

        public boolean f_240367_() { return endOfEntry(); }
    }
}
