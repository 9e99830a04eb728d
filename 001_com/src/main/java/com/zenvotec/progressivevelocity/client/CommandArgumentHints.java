/*
 * Turns a Brigadier parse of the chat input into at most one hint: a command heading or an
 * argument placeholder, each with a description. resolve first checks that the parse matches the
 * input. It then handles plobby from the raw text, then a cursor placed right after a literal, and
 * otherwise walks the argument children of the suggestion context's parent. Descriptions come from
 * a JSON resource loaded once into DESCRIPTIONS, keyed "/path" for commands and "path <arg>" or a
 * bare argument name for arguments. canonical maps aliases to key names, and eligible hides staff
 * paths because STAFF is false.
 */
package com.zenvotec.progressivevelocity.client;

import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Resolves the client's suggestion context to one command or argument hint,
 * without exposing staff-only descriptions.
 */
public final class CommandArgumentHints {
    /**
     * Records whether the hint names a command or an argument, which decides its heading: ("chat
     * settings", d, true) gives "/chat settings" and ("player", d) gives "[<player>]".
     */
    public record Hint(String argument, String description, boolean command) {
        public Hint(String argument, String description) {
            this(argument, description, false);
        }

        public String heading() {
            return command ? "/" + argument : "[<" + argument + ">]";
        }
    }

    private static final Set<String> COMMANDS = Set.of(
            "maintaince", "maintenance", "restart", "rank", "stafflink",
            "ban", "ban-ip", "mute", "warn", "freeze", "unban", "unmute",
            "unwarn", "unfreeze", "revoke", "alts", "announcement", "announce",
            "anounce", "alias", "pping", "vanish", "v", "sc", "staffchat",
            "socialspymsg", "pvanish", "plobby");
    /**
     * Being false, any path that eligible marks as staff is rejected outright.
     */
    private static final boolean STAFF = false;
    /**
     * Read once at class initialization; if the resource is absent the map is empty, eligible then
     * fails every root, and every resolve returns empty.
     */
    private static final Map<String, String> DESCRIPTIONS = descriptions();

    private CommandArgumentHints() {}

    public static <S> Optional<Hint> resolve(boolean viewer, String input, int cursor, int anchor,
            ParseResults<S> parse, Message tooltipDescription) {
        // Delegates with no selected suggestion, so the suggestion-driven branches are skipped.
        return resolve(viewer, input, cursor, anchor, parse, null, tooltipDescription);
    }

    public static <S> Optional<Hint> resolve(boolean viewer, String input, int cursor, int anchor,
            ParseResults<S> parse, String selectedSuggestion, Message tooltipDescription) {
        // A parse whose reader text differs from the input is treated as stale; the cursor must
        // sit after the slash and within the text.
        if (!viewer || parse == null || !input.startsWith("/")
                || !input.equals(parse.getReader().getString())
                || cursor < 1 || cursor > input.length()) {
            return Optional.empty();
        }

        // For plobby the hint is built from the raw typed prefix.
        List<ParsedCommandNode<S>> parsed = parse.getContext().getNodes();
        if (!parsed.isEmpty() && parsed.get(0).getNode().getName().equals("plobby")) {
            // Takes the typed text up to the cursor: "/plobby item give" with cursor 17 becomes
            // "plobby item give", split into [plobby, item, give].
            String legacyPrefix = input.substring(1, cursor).strip();
            // For "/plobby it" with anchor 8 and suggestion "item", the prefix becomes "plobby " +
            // "item", previewing the completed word.
            if (selectedSuggestion != null && anchor >= 1 && anchor <= cursor) {
                // The selected suggestion replaces the word starting at the anchor.
                legacyPrefix = input.substring(1, anchor) + selectedSuggestion;
            }
            return commandHint(List.of(legacyPrefix.strip().split("\\s+")));
        }

        // With the cursor right after the last parsed literal, hint the command typed so far.
        if (selectedSuggestion == null && !parsed.isEmpty()) {
            ParsedCommandNode<S> last = parsed.get(parsed.size() - 1);
            // A range end equal to the cursor means no space was typed yet after the literal, so
            // the command itself is hinted rather than its next argument.
            if (last.getRange().getEnd() == cursor
                    && last.getNode() instanceof LiteralCommandNode) {
                return commandHint(parsed.stream().map(node -> node.getNode().getName()).toList());
            }
        }

        // An anchor outside 0..cursor falls back to the cursor position.
        int start = anchor >= 0 && anchor <= cursor ? anchor : cursor;
        SuggestionContext<S> context = parse.getContext().findSuggestionContext(start);

        // Key the branch from nodes left of the word being replaced.
        List<String> scope = new ArrayList<>();
        for (ParsedCommandNode<S> parsedNode : parse.getContext().getNodes()) {
            // Nodes starting at or after the replaced word are left out, and the walk ends at the
            // suggestion parent, so scope is the path leading to the suggested children.
            if (parsedNode.getRange().getStart() >= start) { break; }
            scope.add(parsedNode.getNode().getName());
            if (parsedNode.getNode() == context.parent) { break; }
        }

        CommandNode<S> selected = selectedSuggestion == null
                ? null : context.parent.getChild(selectedSuggestion);
        // Choosing a literal suggestion hints that subcommand instead of the parent's arguments.
        if (selected instanceof LiteralCommandNode) {
            scope.add(selected.getName());
            return commandHint(scope);
        }
        boolean sealed = false;
        for (CommandNode<S> child : context.parent.getChildren()) {
            if (!(child instanceof ArgumentCommandNode)) { continue; }
            List<String> targetScope = new ArrayList<>(scope);
            targetScope.add(child.getName());
            // A hidden argument marks the branch as sealed so the fallback command hint is
            // suppressed too.
            if (!eligible(targetScope)) { sealed = true; continue; }
            // Tries the path-specific key first, built from the canonical scope, such as
            // "announcement <message>", then the bare argument name; arguments with neither are
            // skipped.
            String description = DESCRIPTIONS.get(String.join(" ", canonical(scope)) + " <" + child.getName() + ">");
            if (description == null) { description = DESCRIPTIONS.get(child.getName()); }
            if (description == null) { continue; }
            // A nonblank tooltip replaces the text, but only for an argument that already has a
            // file description.
            if (tooltipDescription != null && !tooltipDescription.getString().isBlank()) {
                description = tooltipDescription.getString();
            }
            return Optional.of(new Hint(child.getName(), description));
        }
        // An argument here belongs to a hidden branch, so no command hint is shown either.
        return sealed ? Optional.empty() : commandHint(scope);
    }

    private static Optional<Hint> commandHint(List<String> scope) {
        if (!eligible(scope)) { return Optional.empty(); }
        // Tries the longest prefix first: [chat, settings] looks up "/chat settings", then
        // "/chat". The heading keeps the typed words, not the canonical ones.
        for (int end = scope.size(); end > 0; end--) {
            List<String> prefix = scope.subList(0, end);
            String description = DESCRIPTIONS.get("/" + String.join(" ", canonical(prefix)));
            if (description != null) {
                return Optional.of(new Hint(String.join(" ", prefix), description, true));
            }
        }
        return Optional.empty();
    }

    private static List<String> canonical(List<String> scope) {
        if (scope.isEmpty()) { return scope; }
        List<String> result = new ArrayList<>(scope);
        // Only the root word is rewritten; subcommand words are left as typed.
        result.set(0, switch (scope.get(0)) {
            case "maintaince" -> "maintenance";
            case "announce", "anounce" -> "announcement";
            case "v" -> "vanish";
            case "staffchat" -> "sc";
            case "msg", "tell", "w", "whisper" -> "msg";
            case "r" -> "reply";
            case "emoji" -> "emojis";
            case "trail" -> "trial";
            case "mp", "magic-particles" -> "dparticles";
            default -> scope.get(0);
        });
        return result;
    }

    private static boolean eligible(List<String> source) {
        List<String> scope = canonical(source);
        // A root without a "/root" description is never hinted.
        if (scope.isEmpty() || !DESCRIPTIONS.containsKey("/" + scope.get(0))) { return false; }
        String path = String.join(" ", scope);
        // Staff commands and staff branches are hidden; plobby item is the exception.
        boolean staff = COMMANDS.contains(scope.get(0)) || List.of(
                "plus grant", "proxy send", "server send", "tab settings target-player",
                "chat settings player", "chat animation-status", "chat discord bridge", "chat reload", "chat welcome", "customjoin set", "customleave set",
                "customjoin reset player-or-rank", "customleave reset player-or-rank",
                "customjoin reset player", "customjoin reset rank", "customleave reset player",
                "customleave reset rank", "nick set", "nick reset player", "dparticles reload").stream()
                .anyMatch(rule -> path.equals(rule) || path.startsWith(rule + " "));
        // plobby is a staff root, yet its item branch stays visible.
        if (path.equals("plobby item") || path.startsWith("plobby item ")) { staff = false; }
        return !(staff && !STAFF);
    }

    private static Map<String, String> descriptions() {
        InputStream stream = CommandArgumentHints.class.getResourceAsStream(
                "/assets/progressivevelocity/command-argument-hints.json");
        if (stream == null) {
            return Map.of();
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Map<String, String> result = new HashMap<>();
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry ->
                    result.put(entry.getKey(), entry.getValue().getAsString()));
            // The returned map is immutable.
            return Map.copyOf(result);
        } catch (IOException failure) {
            // A read failure surfaces as an IllegalStateException during class initialization.
            throw new IllegalStateException("Cannot read command argument descriptions", failure);
        }
    }
}
