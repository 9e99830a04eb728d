// Example start: the client on Fabric (java -javaagent:stubs-1.0.0.jar=fabric,client ... standin.start.fabric.Client).
package standin.start.fabric;

import java.io.File;

import net.minecraft.client.Minecraft;

import standin.start.Starts;

public final class Client {
    private Client() {}

    public static void main(String[] args) {
        // The game comes first: the loader starts the mods while the client is being made.
        new Minecraft(new File("."));
        Starts.start("fabric", "client");
        Starts.applyMixins();
        System.out.println("client started on Fabric");
    }
}
