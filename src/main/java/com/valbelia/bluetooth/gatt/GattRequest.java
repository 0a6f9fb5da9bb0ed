/*
 * Bundles a packet with how GattConnection writes it: the GATT write type, the number of retries
 * and the callback told of the outcome. A RequestBuilder fixes packet, write type and retry count;
 * the callback is set afterwards, and GattConnection keeps the attempt count on the request
 * itself.
 */
package com.valbelia.bluetooth.gatt;

import com.valbelia.bluetooth.packet.BluetoothPacket;
import com.valbelia.bluetooth.packet.CommandPacket;

import java.util.List;

/**
 * One packet to write over a GattConnection. A packet that is not one-way is answered by the
 * watch; the request then completes with that answer, or fails when none comes within the
 * packet's timeout after the retries are used up.
 */
public class GattRequest {
    private final BluetoothPacket packet;
    private final boolean withResponse;
    private final int retry;
    /**
     * Settable after building; when null, the outcome is not reported.
     */
    private RequestCallback callback;
    /**
     * Failed writes and missed answers so far; package-private so GattConnection can count them.
     */
    int attempts;

    private GattRequest(RequestBuilder builder) {
        this.packet = builder.packet;
        this.withResponse = builder.withResponse;
        this.retry = builder.retry;
    }

    /**
     * Builds the command packet now and wraps it.
     */
    public static RequestBuilder of(CommandPacket.Builder builder) {
        return create(builder.build());
    }

    public static RequestBuilder create(BluetoothPacket packet) {
        return new RequestBuilder(packet);
    }

    public BluetoothPacket getPacket() {
        return packet;
    }

    /**
     * True when the packet is written with GATT write-with-response, false for write-without-response.
     */
    public boolean isWithResponse() {
        return withResponse;
    }

    public int getRetry() {
        return retry;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public interface RequestCallback {
        void onSuccess(GattConnection connection, GattRequest request);

        void onFailure(GattConnection connection, GattRequest request, Throwable t);

        /**
         * The packets that answered the request; called before onSuccess.
         */
        void onResponse(GattConnection connection, GattRequest request, List<BluetoothPacket> responses);
    }

    public static class RequestBuilder {
        private final BluetoothPacket packet;
        /**
         * Write with response unless told otherwise.
         */
        private boolean withResponse = true;
        /**
         * Zero by default, giving a single attempt.
         */
        private int retry;

        private RequestBuilder(BluetoothPacket packet) {
            this.packet = packet;
        }

        /**
         * Sets only the GATT write type; whether an answer is awaited depends on the packet's
         * one-way flag.
         */
        public RequestBuilder withReply(boolean withResponse) {
            this.withResponse = withResponse;
            return this;
        }

        /**
         * How many more times the packet is written after a failed write or a missing answer.
         */
        public RequestBuilder withRetry(int retry) {
            this.retry = retry;
            return this;
        }

        public GattRequest build() {
            return new GattRequest(this);
        }
    }
}
