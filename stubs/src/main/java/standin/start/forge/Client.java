// Example start: the client on Forge (java -javaagent:stubs-1.0.0.jar=forge,client ... standin.start.forge.Client).
package standin.start.forge;

import java.io.File;

import net.minecraft.client.Minecraft;

import standin.start.Starts;

public final class Client {
    private Client() {}

    public static void main(String[] args) {
        // The game comes first: the loader starts the mods while the client is being made.
        new Minecraft(new File("."));
        Starts.start("forge", "client");
        Starts.applyMixins();
        System.out.println("client started on Forge");
    }
}
