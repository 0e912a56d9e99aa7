package resource;

/** A resource that can do its costly preparation ahead of use. */
public interface Preparable {
    void prepare();
}
