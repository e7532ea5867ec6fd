/*
 * Declares how a caller opens an SbtConnection for one device with given request options, and how
 * it reads the decoder and channel provider tied to that backend.
 */
package app.comm.session;

import app.channel.api.ChannelProvider;
import app.channel.slip.PayloadHolder;
import app.transport.error.ConnectionFailedException;
import decode.FieldDecoder;
import sbt.channel.SbtConnection;
import sdk.device.info.Blob;
import sdk.model.RequestOptions;

import java.util.Queue;

/**
 * Builds the connection backend for a SbtConnection.
 */
public interface Backend {
    /**
     * Received payloads are delivered into the sink queue that the caller supplies. Failure to
     * connect surfaces as ConnectionFailedException.
     */
    SbtConnection openConnection(Blob device, RequestOptions options, Queue<PayloadHolder> sink)
        throws ConnectionFailedException;
    FieldDecoder getEventSink();
    ChannelProvider getTransport();
}
