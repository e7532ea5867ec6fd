package typed.ref;

// marker interface
public interface TypeRef<S> {

}
