// Stand-in for Fabric API's net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource (a type parameter only).
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
