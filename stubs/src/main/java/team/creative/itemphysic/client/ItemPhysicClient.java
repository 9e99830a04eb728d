// Stand-in for ItemPhysic's team.creative.itemphysic.client.ItemPhysicClient (charges a throw while the drop key is held).
package team.creative.itemphysic.client;

public class ItemPhysicClient {
    public static int throwCharge;

    /** Each client tick the charge grows while the drop key is held. */
    public static void gameTick(boolean dropKeyDown) {
        throwCharge = dropKeyDown ? throwCharge + 1 : 0;
    }
}
