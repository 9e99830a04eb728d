// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.Event.
package net.minecraftforge.eventbus.api;

public class Event {
    private Result result = Result.DEFAULT;

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}
