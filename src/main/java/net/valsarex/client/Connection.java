package net.valsarex.client;

import session.config.SessionComponents;
import app.net.session.SessionFactory;
import session.channel.SessionOpener;
import app.session.error.SessionPreparationException;

/**
 * Соединение.
 */
public interface Connection {

    /**
     * Возвращает конфигурацию.
     * @return конфигурация.
     */
    public SessionOpener getConfig();

    /**
     * Возвращает фабрику.
     * @return фабрика.
     */
    public SessionFactory getFactory();

    /**
     * Возвращает открытую сессию.
     * @return сессия.
     * @throws SessionPreparationException - при ошибке открытия.
     */
    public SessionComponents getSession()
            throws SessionPreparationException;
}
