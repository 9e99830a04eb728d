// Stand-in for Minecraft's net.minecraft.client.gui.components.CommandSuggestions: parses the typed command and shows completions.
package net.minecraft.client.gui.components;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.commands.SharedSuggestionProvider;
import org.lwjgl.glfw.GLFW;

/** Commands come from the current listener's dispatcher; completions show as soon as they are known. */
public class CommandSuggestions {
    private final Minecraft minecraft;
    private final Screen f_93852_;
    private final EditBox f_93853_;
    private final Font f_93854_;
    private final boolean commandsOnly;
    private final boolean onlyShowIfCursorPastError;
    private final int lineStartOffset;
    private final int suggestionLineLimit;
    private final boolean anchorToBottom;
    private final int fillColor;
    private ParseResults<SharedSuggestionProvider> f_93864_;
    private CompletableFuture<Suggestions> pendingSuggestions;
    private SuggestionsList f_93866_;
    private boolean allowSuggestions;
    private boolean keepSuggestions;

    public CommandSuggestions(Minecraft minecraft, Screen screen, EditBox input, Font font, boolean commandsOnly,
            boolean onlyShowIfCursorPastError, int lineStartOffset, int suggestionLineLimit, boolean anchorToBottom,
            int fillColor) {
        this.minecraft = minecraft;
        this.f_93852_ = screen;
        this.f_93853_ = input;
        this.f_93854_ = font;
        this.commandsOnly = commandsOnly;
        this.onlyShowIfCursorPastError = onlyShowIfCursorPastError;
        this.lineStartOffset = lineStartOffset;
        this.suggestionLineLimit = suggestionLineLimit;
        this.anchorToBottom = anchorToBottom;
        this.fillColor = fillColor;
    }

    public void setAllowSuggestions(boolean allow) {
        allowSuggestions = allow;
        if (!allow) f_93866_ = null;
    }

    /** Parses the box's text when it is a command and asks for completions at the cursor. */
    public void updateCommandInfo() {
        String text = f_93853_.getValue();
        if (f_93864_ != null && !f_93864_.getReader().getString().equals(text)) f_93864_ = null;
        if (!keepSuggestions) f_93866_ = null;
        StringReader reader = new StringReader(text);
        boolean slash = reader.canRead() && reader.peek() == '/';
        if (slash) reader.skip();
        ClientPacketListener connection = minecraft.m_91403_();
        // Plain chat gets no completions here, whereas Minecraft completes player names for the
        // last word of a non-command line.
        if (!(commandsOnly || slash) || connection == null) return;
        CommandDispatcher<SharedSuggestionProvider> dispatcher = connection.getCommands();
        if (f_93864_ == null) f_93864_ = dispatcher.parse(reader, connection.getSuggestionsProvider());
        int cursor = f_93853_.getCursorPosition();
        int start = onlyShowIfCursorPastError ? reader.getCursor() : 1;
        if (cursor >= start && (f_93866_ == null || !keepSuggestions)) {
            CompletableFuture<Suggestions> pending = dispatcher.getCompletionSuggestions(f_93864_, cursor);
            pendingSuggestions = pending;
            pending.thenRun(() -> {
                if (pendingSuggestions == pending) updateUsageInfo();
            });
        }
    }

    /**
     * This only reopens the list; Minecraft also builds the usage hints and parse-error lines
     * shown above the input.
     */
    private void updateUsageInfo() {
        f_93866_ = null;
        if (allowSuggestions) showSuggestions(false);
    }

    /** Opens the completion list when completions are known and there are any. */
    public void showSuggestions(boolean narrate) {
        // narrate is ignored here, whereas Minecraft passes it on so that the narrator reads the
        // first suggestion.
        if (pendingSuggestions == null || !pendingSuggestions.isDone()) return;
        Suggestions suggestions = pendingSuggestions.join();
        if (suggestions.isEmpty()) return;
        int width = 0;
        for (Suggestion suggestion : suggestions.getList()) width = Math.max(width, f_93854_.width(suggestion.getText()));
        int x = Math.max(0, Math.min(f_93853_.getScreenX(suggestions.getRange().getStart()), f_93852_.f_96543_ - width));
        int y = anchorToBottom ? f_93852_.f_96544_ - 12 : 72;
        f_93866_ = new SuggestionsList(x, y, width, List.copyOf(suggestions.getList()));
    }

    public void hide() { f_93866_ = null; }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (f_93866_ != null && f_93866_.keyPressed(keyCode)) return true;
        if (keyCode == GLFW.GLFW_KEY_TAB && f_93866_ == null) {
            showSuggestions(true);
            return true;
        }
        return false;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_93866_ != null) f_93866_.render(graphics, mouseX, mouseY);
    }

    /** The open completion list: its entries, the highlighted one and where it is drawn. */
    public class SuggestionsList {
        private final Rect2i rect;
        private final String originalContents;
        private final List<Suggestion> suggestionList;
        private int current;

        SuggestionsList(int x, int y, int width, List<Suggestion> suggestions) {
            int rows = Math.min(suggestions.size(), suggestionLineLimit);
            this.rect = new Rect2i(x - 1, anchorToBottom ? y - 3 - rows * 12 : y, width + 1, rows * 12);
            this.originalContents = f_93853_.getValue();
            this.suggestionList = suggestions;
        }

        public void select(int index) {
            current = Math.floorMod(index, suggestionList.size());
        }

        public void cycle(int offset) { select(current + offset); }

        /** Puts the highlighted completion into the box in place of the text it completes. */
        public void useSuggestion() {
            Suggestion suggestion = suggestionList.get(current);
            keepSuggestions = true;
            f_93853_.setValue(suggestion.apply(originalContents));
            keepSuggestions = false;
        }

        public boolean keyPressed(int keyCode) {
            switch (keyCode) {
                case GLFW.GLFW_KEY_UP -> cycle(-1);
                case GLFW.GLFW_KEY_DOWN -> cycle(1);
                // Tab here only inserts the highlighted entry; Minecraft's list also steps to the
                // next entry on Tab, or to the previous one with Shift.
                case GLFW.GLFW_KEY_TAB -> useSuggestion();
                case GLFW.GLFW_KEY_ESCAPE -> hide();
                default -> {
                    return false;
                }
            }
            return true;
        }

        /**
         * The mouse position is ignored, whereas Minecraft highlights the entry under the pointer.
         */
        public void render(GuiGraphics graphics, int mouseX, int mouseY) {
            int rows = Math.min(suggestionList.size(), suggestionLineLimit);
            int first = Math.max(0, Math.min(current - rows + 1, suggestionList.size() - rows));
            for (int row = 0; row < rows; row++) {
                Suggestion suggestion = suggestionList.get(first + row);
                int top = rect.getY() + 12 * row;
                graphics.fill(rect.getX(), top, rect.getX() + rect.getWidth(), top + 12, fillColor);
                graphics.drawString(f_93854_, suggestion.getText(), rect.getX() + 1, top + 2,
                        first + row == current ? 0xFFFFFF00 : 0xFFAAAAAA);
            }
        }
    }
}
