package app.handle.value;

/*
 Generic information interface.
 */
public interface Value {
}
