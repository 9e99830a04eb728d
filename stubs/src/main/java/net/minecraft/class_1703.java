// Stand-in for Minecraft's AbstractContainerMenu under its Fabric intermediary name (class_1703): an open screen's contents.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_1703 {
    public final int containerId;
    private int stateId;
    private Consumer<class_1703> synchronizer = menu -> {};
    private final List<Integer> clickedSlots = new ArrayList<>();

    public class_1703(int containerId) {
        this.containerId = containerId;
    }

    public int getStateId() { return stateId; }

    /** A click on a slot (the stand-in moves no items). */
    public void clicked(int slotNum) { clickedSlots.add(slotNum); }

    public List<Integer> clickedSlots() { return clickedSlots; }

    /** The server player sets how the contents reach its client. */
    public void setSynchronizer(Consumer<class_1703> synchronizer) { this.synchronizer = synchronizer; }

    /** Sends the whole contents to the client again. */
    public void sendAllDataToRemote() {
        stateId++;
        synchronizer.accept(this);
    }

    public void method_37420() { sendAllDataToRemote(); }
}
