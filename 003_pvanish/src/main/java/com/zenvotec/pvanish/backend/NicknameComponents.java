package com.zenvotec.pvanish.backend;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_5250;

/**
 * Substitutes a nickname for each literal component in {@code source} whose
 * text equals the account name. The nickname's style takes the source style
 * as its parent; other components keep their content and style.
 */
public final class NicknameComponents {
    private NicknameComponents() {
    }

    /**
     * Recursive; a new tree is built each call. The source's children are appended after the node,
     * whether it was replaced or copied.
     */
    public static class_2561 replace(class_2561 source, String account, class_2561 nickname) {
        class_5250 result;
        // Only a literal whose whole text equals the account is replaced; a single literal "Steve
        // joined" stays as it is.
        if (source.method_10851() instanceof class_2585 literal && literal.comp_737().equals(account)) {
            result = nickname.method_27661().method_27696(
                    nickname.method_10866().method_27702(source.method_10866()));
        } else {
            result = class_5250.method_43477(source.method_10851()).method_10862(source.method_10866());
        }
        for (class_2561 child : source.method_10855()) result.method_10852(replace(child, account, nickname));
        return result;
    }
}
