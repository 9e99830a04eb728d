// Stand-in for Minecraft's EntitySelector under its Fabric intermediary name (class_2300): @a, @p, @r, @e, @s or a player name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.phys.Vec3;

public class class_2300 {
    private final int maxResults;
    private final boolean includesEntities;
    private final boolean currentEntity;
    private final Predicate<class_1297> predicate;
    private final Order order;
    private final String playerName;

    public class_2300(int maxResults, boolean includesEntities, boolean currentEntity, Predicate<class_1297> predicate,
            Order order, String playerName) {
        this.maxResults = maxResults;
        this.includesEntities = includesEntities;
        this.currentEntity = currentEntity;
        this.predicate = predicate;
        this.order = order;
        this.playerName = playerName;
    }

    /** Reads a selector as a command argument would: {@code @a}, {@code @p}, {@code @r}, {@code @e}, {@code @s} or a name. */
    public static class_2300 parse(String input) {
        return switch (input) {
            case "@a" -> new class_2300(Integer.MAX_VALUE, false, false, entity -> true, Order.ARBITRARY, null);
            case "@p" -> new class_2300(1, false, false, entity -> true, Order.NEAREST, null);
            case "@r" -> new class_2300(1, false, false, entity -> true, Order.RANDOM, null);
            case "@e" -> new class_2300(Integer.MAX_VALUE, true, false, entity -> true, Order.ARBITRARY, null);
            case "@s" -> new class_2300(1, true, true, entity -> true, Order.ARBITRARY, null);
            // Input without an @ is always looked up as a player name, while Minecraft would also
            // read an entity UUID there.
            default -> {
                // Bracketed arguments such as @e[type=pig] are not read in this stub and end in
                // this exception; Minecraft accepts them.
                if (input.startsWith("@")) throw new IllegalArgumentException("Unknown selector type " + input);
                yield new class_2300(1, false, false, entity -> true, Order.ARBITRARY, input);
            }
        };
    }

    public List<? extends class_1297> findEntities(class_2168 source) {
        if (!includesEntities) return findPlayers(source);
        if (playerName != null) {
            class_3222 player = source.method_9211().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        class_243 position = (class_243) source.getPosition();
        Predicate<class_1297> test = getPredicate(position);
        if (currentEntity) {
            class_1297 entity = source.method_9228();
            return entity != null && test.test(entity) ? List.of(entity) : List.of();
        }
        List<class_1297> found = new ArrayList<>();
        for (class_3218 level : source.method_9211().getAllLevels()) {
            for (class_1297 entity : level.getEntities()) if (test.test(entity)) found.add(entity);
        }
        return sortAndLimit(position, found);
    }

    public List<class_3222> findPlayers(class_2168 source) {
        if (playerName != null) {
            class_3222 player = source.method_9211().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        class_243 position = (class_243) source.getPosition();
        Predicate<class_1297> test = getPredicate(position);
        if (currentEntity) {
            return source.method_9228() instanceof class_3222 player && test.test(player) ? List.of(player) : List.of();
        }
        List<class_3222> found = new ArrayList<>();
        for (class_3222 player : source.method_9211().getPlayerList().getPlayers()) if (test.test(player)) found.add(player);
        return sortAndLimit(position, found);
    }

    /** What an entity must pass: the selector's own test, and being alive. */
    private Predicate<class_1297> getPredicate(class_243 position) {
        // Every selector here, @a included, drops entities that are not alive; in Minecraft, @a
        // still matches dead players.
        return predicate.and(class_1297::isAlive);
    }

    private <T extends class_1297> List<T> sortAndLimit(Vec3 position, List<T> found) {
        switch (order) {
            case NEAREST -> found.sort(Comparator.comparingDouble(entity -> entity.position().distanceToSqr(position)));
            case RANDOM -> Collections.shuffle(found);
            case ARBITRARY -> { }
        }
        return found.size() > maxResults ? found.subList(0, maxResults) : found;
    }

    public enum Order {
        ARBITRARY,
        NEAREST,
        RANDOM
    }
}
