package api;

/** The login API call; its listener gets the page to load after login. */
public final class LoginRequest {
    private LoginRequest() {}

    public interface Listener {
        void onLoginApiReturn(String url, boolean success);
    }
}
