package webbridge;

/** Lets a held web-bridge call go on once the user agrees in a dialog. */
public class WebBridgeHandler {
    /** The mode the confirmed calls run in. */
    public static int mode;

    public void proceed(WebBridge webBridge) {
        webBridge.run();
    }
}
