package bridge;

/** A script for the page on screen. */
public class JsAction {
    private final String script;

    public JsAction(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }
}
