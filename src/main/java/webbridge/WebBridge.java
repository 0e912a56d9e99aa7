package webbridge;

/** A web-bridge call from the page, held until the user lets it go on. */
public interface WebBridge {
    void run();
}
