/*
 * Connection factory provider that rejects a null adapter and otherwise returns a
 * SlipConnectionBuilder pairing the adapter with a new SlipAdapterFactory. Each call builds fresh
 * objects, and nothing is shared between calls.
 */
package session.factory;

import app.ble.Adapter;
import link.factory.ConnectionFactoryProvider;
import link.factory.slip.SlipAdapterFactory;
import link.factory.slip.SlipConnectionBuilder;
import link.factory.spi.SlipConnectionFactory;

public final class SessionFactory implements ConnectionFactoryProvider {

  @Override
  public final SlipConnectionFactory createFactory( Adapter bluetoothDevice ) {
    if( bluetoothDevice == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    SlipAdapterFactory bluetoothDeviceFactory = new SlipAdapterFactory();
    return new SlipConnectionBuilder( bluetoothDevice, bluetoothDeviceFactory );
  }

}
