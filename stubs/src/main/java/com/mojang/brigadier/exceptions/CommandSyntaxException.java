// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;

/**
 * It takes a plain string and no exception type, and getMessage omits the input context that
 * Brigadier appends.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, ImmutableStringReader reader) {
        this(message, reader.getString(), reader.getCursor());
    }

    private CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}
