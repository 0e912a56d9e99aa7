package search;

/** A search box: the search page's URL, the query parameter it takes, and the box's hint. */
public final class SearchConfig {
    public final String url;
    public final String queryParameter;
    public final String hint;

    public SearchConfig(String url, String queryParameter, String hint) {
        this.url = url;
        this.queryParameter = queryParameter;
        this.hint = hint;
    }
}
