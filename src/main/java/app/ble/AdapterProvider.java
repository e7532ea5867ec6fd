package app.ble;

public interface AdapterProvider {
    Adapter getAdapter();
}
