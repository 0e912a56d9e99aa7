package webbridge;

/** Lets a held web-bridge call go on once the user agrees in a dialog. */
public class WebBridgeHandler {
    public void proceed(WebBridge webBridge) {
        webBridge.run();
    }
}
