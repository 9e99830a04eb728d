// Example start: the pvanish server on Fabric (java -javaagent:stubs-1.0.0.jar=fabric,server ... standin.start.fabric.Server).
package standin.start.fabric;

import net.fabricmc.loader.api.FabricLoader;

import standin.start.Starts;

public final class Server {
    private Server() {}

    public static void main(String[] args) {
        Starts.start("fabric", "server");
        Starts.applyMixins();
        Starts.serve(FabricLoader.getInstance().getConfigDir().resolve("pvanish-server.properties"), 3);
    }
}
