/*
 * Runs a request/response command protocol over a BLE GATT link on top of AbstractBleClient.
 * Incoming notifications go straight to raw-byte subscribers in stream mode. Otherwise they go
 * into a bounded queue that one background receive loop drains. That loop reassembles multi-frame
 * responses through GattUuids, acknowledges them with ping frames and publishes each decoded sub
 * packet as a Packet. sendCommand writes one request at a time and blocks on a shared lock and
 * condition until the receive loop reports the matching reply. The lock-guarded commandState links
 * both sides: 0 free, 1 collecting a response, 2 awaiting a reply to a sent command.
 */
package com.garmetor.wristband2.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.core.connection.AbstractBleClient;
import com.garmetor.wristband2.core.task.CancelToken;
import com.garmetor.wristband2.exception.CommandTimeoutException;
import com.garmetor.wristband2.packet.Packet;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;


/**
 * Command gatt protocol client
 */

public abstract class BleCommandClient extends AbstractBleClient {

    /**
     * Current connection state
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * The gatt connection macAddress
     */
    private String macAddress;

    /**
     * Decoded packets are emitted here on the receive-loop thread and redelivered on the scheduler
     * to subscribers.
     */
    private io.reactivex.subjects.PublishSubject<Packet> responseSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<byte[]> rawSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<BleDisconnectedException> disconnectSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Turns each disconnect event into an error signal, so merged streams terminate with the
     * BleDisconnectedException rather than emitting it as an item.
     */
    private final Function<BleDisconnectedException, ObservableSource<?>> errorMapper = new Function<BleDisconnectedException, ObservableSource<?>>() {
        @Override
        public ObservableSource<?> apply(BleDisconnectedException dce) {
            return Observable.error(dce);
        }
    };

    /**
     * Gatt frame sender and receiver
     */
    private GattUuids framer;
    /**
     * Flag waiting response received
     */
    private boolean responseReceived = false;
    /**
     * The state of sending command.
     */
    private int commandState;
    /**
     * Control command state.
     */
    private ReentrantLock lock;
    /**
     * Signalled by the receive loop when a matching reply arrives and on disconnect; sendCommand
     * waits on it both for the channel to become free and for its reply.
     */
    private Condition condition;

    /**
     * Expected sequence of send command frame
     */
    private AtomicInteger sendSequence;
    /**
     * Received sequence of multi frame
     */
    private AtomicInteger receiveSequence;
    /**
     * Queue for receiving frames
     */
    private ArrayBlockingQueue<byte[]> receiveQueue;
    /**
     * Flag stream mode which simply notice raw data on every to {@link #onBytesReceived}
     */
    private volatile boolean streamMode = false;
    /**
     * The scheduler for notify responses
     */
    private Scheduler scheduler = io.reactivex.schedulers.Schedulers.newThread();

    protected BleCommandClient() {
        framer = new GattUuids();
        commandState = 0;
        // A fair lock, so blocked senders and the receive loop acquire it roughly in the order
        // they asked.
        lock = new ReentrantLock(true);
        condition = lock.newCondition();
        sendSequence = new AtomicInteger();
        receiveSequence = new AtomicInteger();
        receiveQueue = new ArrayBlockingQueue<>(100);

        // The single worker runs receiveLoop, which never returns, so frames are handled one at a
        // time in arrival order.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        });
    }

    /**
     * Read under the lock because commandState is a plain field written from both the sender and
     * receive threads.
     */
    private int getCommandState() {
        lock.lock();
        try {
            return commandState;
        } finally {
            lock.unlock();
        }
    }

    /**
     * In case of sending command, it always needs to receive frames sequentially
     */
    private void receiveLoop() {
        while (true) {
            byte[] receive = null;
            try {
                // While a multi-frame response is in progress, the next frame must arrive within
                // 10 seconds; otherwise the partial response is dropped, state returns to 0 and a
                // ping with startOrEnd true is sent.
                if (getCommandState() == 1) {
                    receive = receiveQueue.poll(10 * 1000, TimeUnit.MILLISECONDS);
                } else {
                    receive = receiveQueue.take();
                }
                if (receive == null) {
                    setCommandState(0);
                    try {
                        sendPing(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An interrupted wait leaves receive null, and an empty frame has nothing to parse, so
            // both are skipped.
            if (receive == null || receive.length == 0) continue;

            lock.lock();
            try {
                switch (commandState) {
                    case 0:
                    case 1:
                        handleResponse(receive);
                        break;
                    // Only a reply with result 1 or 2 whose sequence equals the current send
                    // sequence wakes the sender, and only result 2 counts as success; replies
                    // carrying an older sequence are ignored.
                    case 2:
                        // wait response
                        int ret = framer.parseResponse(receive);
                        if ((ret == 1 || ret == 2)
                                && sendSequence.get() == framer.getSequence()) {
                            responseReceived = ret == 2;
                            condition.signalAll();
                        }
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Reached even after a failure because every Throwable is caught above.
            lock.unlock();
        }
    }

    public Observable<Packet> observeResponses() {
        return responseSubject
                .observeOn(scheduler);
    }

    /**
     * Get a observable for responses include the disconnect error.
     *
     * @return Observable.
     */
    public Observable<Packet> observeResponsesWithErrors() {
        // The raw cast lets the error-only disconnect stream merge with the packet stream;
        // subscribers get packets until the first disconnect, which ends the stream with an error.
        return Observable.merge((Observable) disconnectSubject.flatMap(errorMapper), responseSubject)
                .observeOn(scheduler);
    }

    /**
     * Get a observable for the raw bytes notified by the ble gatt
     *
     * @return Observable.
     */
    public Observable<byte[]> observeRawBytes() {
        return Observable.merge((Observable) disconnectSubject.flatMap(errorMapper), rawSubject)
                .observeOn(scheduler);
    }

    /**
     * Uses the sequence the framer last parsed, so the ping echoes the response being handled;
     * write failures are only logged.
     */
    private void sendPing(boolean startOrEnd) {
        byte[] data = GattUuids.buildPingFrame(startOrEnd, framer.getSequence());
        if (data != null && data.length > 0) {
            try {
                writeBytes(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handle the first frame means the response sequence begins
     *
     * @param response: Frame bytes
     */
    private void handleResponse(byte[] response) {
        int ret;
        // The first frame after state 0 is parsed as a response start and moves the state to 1, so
        // later frames go through parseContinuation.
        if (commandState == 0) {
            commandState = 1;
            ret = framer.parseResponse(response);
        } else {
            ret = framer.parseContinuation(response);
        }

        switch (ret) {
            case 0:
                // Result 0 with the sequence already stored in receiveSequence is a repeat, which
                // is acknowledged and dropped; with a new sequence the state stays 1 to collect
                // further frames.
                if (framer.getSequence() == receiveSequence.get()) {
                    commandState = 0;
                    sendPing(false);
                }
                break;
            case 1:
            case 2:
                commandState = 0;
                break;
            case 3:
                // A completed response is delivered once per sequence; a repeat is only
                // acknowledged again.
                if (framer.getSequence() == receiveSequence.get()) {
                    commandState = 0;
                    sendPing(false);
                    break;
                }
                receiveSequence.set(framer.getSequence());
                // A parsed response
                int expectedLength = framer.getExpectedLength();
                byte[] finalResponse = new byte[expectedLength];
                // Copies the first expectedLength bytes of the framer's payload; for example, an
                // expectedLength of 7 gives a 7-byte command frame.
                System.arraycopy(framer.getPayloadBytes(), 0, finalResponse, 0, expectedLength);
                commandState = 0;
                // The acknowledgement goes out before parsing, so a body that CommandFrame.parse
                // rejects is still acknowledged.
                sendPing(false);
                CommandFrame frame = CommandFrame.parse(finalResponse);
                if (frame != null) {
                    // A frame with several sub packets yields one Packet each, all sharing the
                    // frame's cmdId.
                    for (SubPacket subPacket : frame.getSubPackets()) {
                        Packet packet = new Packet();
                        packet.setCmdId(frame.getCmdId());
                        packet.setKey(subPacket.getKey());
                        packet.setPayload(subPacket.getPayload());
                        responseSubject.onNext(packet);
                    }
                }
                break;
            // These results abandon the response; 256 and 258 also send a ping with startOrEnd
            // true, while 257 sends nothing.
            case 256:
            case 258:
                commandState = 0;
                sendPing(true);
                return;
            case 257:
                commandState = 0;
                return;
            // Other results leave the state as set above, so a first frame with an unknown result
            // keeps the client in state 1 until the 10-second timeout.
            default:
                return;
        }
    }

    /**
     * Send a command, if previous command has not finished, it would be blocked by
     * {@link Condition#await()}.
     *
     * @param packet:      Command packet
     * @param cancelToken: Cancel the blocking
     * @throws Exception
     */
    public void sendCommand(Packet packet, CancelToken cancelToken) throws Exception {
        Exception exception = null;
        // Built before taking the lock, so encoding does not hold up the receive loop.
        byte[] sendBytes = CommandFrame.buildFrame(packet.getCmdId(),
                SubPacket.buildPacket(packet.getKey(), packet.getPayload()));

        lock.lock();
        try {
            // Waits in 500 ms slices so a cancellation is seen within about half a second even
            // without a signal; each wait releases the lock, letting the receive loop finish the
            // current response.
            while (commandState != 0 && !cancelToken.isCancelled()) {
                condition.await(500, TimeUnit.MILLISECONDS);
            }
            // Cancelling before the send returns without error and without consuming a sequence
            // number.
            if (cancelToken.isCancelled()) return;
            // Read once the way is clear: the waits release the lock, and another send may have
            // advanced the sequence meanwhile.
            int sequence = sendSequence.get();

            commandState = 2;
            byte[] bytes = GattUuids.buildRequestFrame(sendBytes, sequence);
            byte[] finalSendBytes = bytes;
            responseReceived = false;
            int count = 0;
            // Writes the same frame up to three times with up to 5 seconds' wait each, so a silent
            // device gives CommandTimeoutException after about 15 seconds; a result-1 reply also
            // triggers a resend, and a write or wait failure sets count to 3 to stop.
            do {
                try {
                    writeBytes(bytes);
                    condition.await(5000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    exception = e;
                    count = 3;
                }
            } while (!responseReceived && ++count < 3 && !cancelToken.isCancelled());
            commandState = 0;
            // Advances after every attempt, successful or not, so a late reply to this command no
            // longer matches in the receive loop.
            sendSequence.incrementAndGet();
            if (exception != null) {
                throw exception;
            }
            if (!responseReceived) {
                throw new CommandTimeoutException(finalSendBytes);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * While true, incoming bytes bypass the queue and framing and go only to observeRawBytes
     * subscribers.
     */
    public void setStreamMode(boolean stream) {
        this.streamMode = stream;
    }

    @CallSuper
    @Override
    protected void onConnectionStateChanged(ConnectionState connectionState) {
        // Each new connection restarts sends at sequence 1, resets the last received sequence to
        // -1 and leaves stream mode.
        if (connectionState == ConnectionState.CONNECTED) {
            sendSequence.set(1);
            receiveSequence.set(-1);
            streamMode = false;
            macAddress = getMacAddress();
        } else if (connectionState == ConnectionState.DISCONNECTED) {
            // Only on a drop from CONNECTED; the wakeup runs on its own thread so this callback
            // never blocks on a lock held by a sender or the receive loop.
            if (this.connectionState == ConnectionState.CONNECTED) {
                // Notify waiting control command thread to wakeup itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        try {
                            condition.signalAll();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        lock.unlock();
                    }
                }).start();
            }
            // Emitted on every DISCONNECTED callback, ending the error-aware streams.
            disconnectSubject.onNext(new BleDisconnectedException(macAddress));
        }
        // Stored last so the check above compares against the previous state.
        this.connectionState = connectionState;
    }

    @Override
    protected final void onBytesReceived(@NonNull byte[] data) {
        if (streamMode) {
            rawSubject.onNext(data);
        } else {
            try {
                // Blocks the caller once 100 frames are queued.
                receiveQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the receive loop's timeout path, which runs outside the lock.
     */
    private void setCommandState(int commandState) {
        lock.lock();
        try {
            this.commandState = commandState;
        } finally {
            lock.unlock();
        }
    }
}
