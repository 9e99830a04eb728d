// Stand-in for Minecraft's intermediary net.minecraft.class_320 (User); the host creates this class.
package net.minecraft;

import java.util.UUID;

import net.minecraft.client.User;

public class class_320 extends User {
    public class_320(String name, UUID profileId) {
        super(name, profileId);
    }

    public UUID method_44717() {
        return getProfileId();
    }
}
