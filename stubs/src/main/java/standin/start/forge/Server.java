// Example start: the pvanish server on Forge (java -javaagent:stubs-1.0.0.jar=forge,server ... standin.start.forge.Server).
package standin.start.forge;

import java.nio.file.Path;

import standin.start.Starts;

public final class Server {
    private Server() {}

    public static void main(String[] args) {
        Starts.start("forge", "server");
        Starts.applyMixins();
        Starts.serve(Path.of("config", "pvanish-server.properties").toAbsolutePath(), 3);
    }
}
