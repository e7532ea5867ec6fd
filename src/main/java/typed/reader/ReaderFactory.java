/*
 * Contract for building a typed reader from a connection and a typed connection factory.
 */
package typed.reader;

import link.connection.ConnectionFactory;
import net.valsarex.client.Connection;
import typed.reader.typed.TypedReader;

public interface ReaderFactory {

    <S> TypedReader<S> createTypedReader(final Connection connection, final ConnectionFactory<S> connFactory);

}
