package app.channel.api;

/**
 * The parameter requests of a device, by index and by key.
 */
public interface SessionProvider extends Controller, SessionController {
}
