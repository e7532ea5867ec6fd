/*
 * Declares a device session. Its lifecycle runs through connect and disconnect, and work runs
 * through submitTask and await. It also hands out the controllers, converters, validator, firmware
 * lookup and schema registry that commands rely on. IoTask calls refreshDeviceState before each
 * command and maps failure opcodes through getSchemaRegistry.
 */
package app.comm.session;

import app.channel.api.Controller;
import app.channel.api.SecureController;
import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import d.c.a.a.a.d.identity.Credentials;
import app.device.mapping.DomainMapper;
import app.dp.convert.DpConverter;
import app.dp.value.DpValueConverter;
import app.firmware.model.FirmwareLookup;
import app.tlv.model2.DeviceInfo;
import app.transport.error.ConfigurationException;
import param.validate.Validator;
import protocol.tag.Label;
import sdk.model.CommandException;
import sdk.model.DeviceException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Session {
    Label createLabel(String password);

    <R> R await(Future<R> future) throws CommandException, InterruptedException;

    <R> Future<R> submitTask(Callable<R> task);

    Credentials getCredentials();

    /**
     * Unlike refreshDeviceState, this declares every channel and configuration failure as a
     * checked exception.
     */
    DeviceInfo getDeviceState() throws StatusException,
            ConnectionException, RequestException, IoFailureException, ErrorResponseException,
            ConfigurationException;

    SecureController getSecureController();

    Validator getValidator() throws ConfigurationException;

    DpConverter getDpConverter();

    FirmwareLookup getFirmwareLookup();
    Controller getController();

    DpValueConverter getValueConverter();

    /**
     * Declares no checked exceptions. IoTask.call invokes it first to read the system state and
     * feature level that gate each command.
     */
    DeviceInfo refreshDeviceState();

    boolean isConnected();

    DomainMapper getSchemaRegistry();

    void disconnect();

    /**
     * Unlike disconnect, connecting can fail with a DeviceException.
     */
    void connect() throws DeviceException;
}
