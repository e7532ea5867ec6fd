/*
 * Wi-Fi connection states from scanning through the handshakes to completion, plus UNKNOWN.
 */
package sdk.device.wifi;

public enum WifiState {

    AUTHENTICATING,
    ASSOCIATING,
    ASSOCIATED,
    COMPLETED,
    DISCONNECTED,
    INACTIVE,
    SCANNING,
    FOUR_WAY_HANDSHAKE,
    GROUP_HANDSHAKE,
    UNKNOWN
}
