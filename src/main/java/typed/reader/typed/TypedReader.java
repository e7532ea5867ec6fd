/*
 * Typed reader contract that adds nothing to TypeRef beyond its type parameter.
 */
package typed.reader.typed;

import typed.ref.TypeRef;

public interface TypedReader<S> extends TypeRef<S> {

}
