// Example start: the client on Fabric (java -javaagent:stubs-1.0.0.jar=fabric,client ... standin.start.fabric.Client).
package standin.start.fabric;

import standin.start.Starts;

public final class Client {
    private Client() {}

    public static void main(String[] args) {
        Starts.start("fabric", "client");
        Starts.applyMixins();
        System.out.println("client started on Fabric");
    }
}
