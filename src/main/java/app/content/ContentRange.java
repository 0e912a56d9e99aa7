package app.content;

/** A range of positions in a content string, start inclusive and end exclusive. */
public final class ContentRange {
    public final int start;
    public final int end;

    public ContentRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
