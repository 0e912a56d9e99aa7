package resource;

/** Hands out the resource it holds. */
public interface Supplier {
    Object get();
}
