/*
 * Runs the wristband's request/answer protocol on top of BleCommandClient. Every link change
 * clears ready and is republished to subscribers. On CONNECTED, setUp logs in, syncs the clock and
 * reads the configuration on the io scheduler, then sets ready. request pairs a command with the
 * first answer packet that matches its command id and key, while send wraps a command that needs
 * only the link acknowledgement in a Completable. The data streams filter the response streams,
 * and config is shared state that history sync and message sending read from the last set-up.
 */
package com.garmetor.wristband2;

import android.util.Log;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.DialUiInfo;
import com.garmetor.wristband2.bean.MessageBean;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.config.GoalBean;
import com.garmetor.wristband2.bean.config.ProfileBean;
import com.garmetor.wristband2.bean.config.ReminderBean;
import com.garmetor.wristband2.bean.config.WeatherBean;
import com.garmetor.wristband2.bean.d_2;
import com.garmetor.wristband2.bean.e;
import com.garmetor.wristband2.bean.f;
import com.garmetor.wristband2.core.task.CancelToken;
import com.garmetor.wristband2.exception.ProtocolException;
import com.garmetor.wristband2.packet.Packet;
import com.garmetor.wristband2.protocol.BleCommandClient;
import com.garmetor.wristband2.protocol2.CommandCodec;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The app's entry to the wristband: {@link #connect} and {@link #disconnect} open and close the
 * link; once connected it logs in, sets the clock and reads the configuration ({@link #d()} turns
 * true). Settings go out as Completables, data comes back as Observables.
 * <p>
 * Commands and what the wristband answers (command id / key of the answer):
 * <ul>
 * <li>log in: {@link CommandCodec#buildCommand32()}, answered 0x02/0x20 (0 = accepted);</li>
 * <li>read the configuration: {@link CommandCodec#buildSettingsRequest()}, answered 0x02/0x50
 * with the bytes of {@link f#fromBytes};</li>
 * <li>watch-face UI info: {@link CommandCodec#buildCommand64()}, answered 0x02/0x40;</li>
 * <li>find the wristband: {@link CommandCodec#buildCommand56()}; factory reset:
 * {@link CommandCodec#buildCommand61()}; language: {@link CommandCodec#buildCommand2_58};
 * camera mode: {@link CommandCodec#buildSwitchRequest};</li>
 * <li>real-time data: {@link CommandCodec#buildCommand5_1} with the data type starts it, type 0
 * stops it; samples come as 0x05/0x01 [type, value];</li>
 * <li>history: {@link CommandCodec#buildCommand5_6()}, answered 0x05/0x06 with the number of
 * packets that follow as 0x08/&lt;type&gt; (type 0xFF: daily totals);</li>
 * <li>the wristband reports key presses as 0x07/0x01 [code].</li>
 * </ul>
 * Every other setting goes out through its CommandCodec builder and needs only the link's
 * acknowledgement.
 */
public class WristbandManager extends BleCommandClient {

    private static final String TAG = "WristbandManager";
    /**
     * Longest wait for one answer in request; when it runs out, Future.get throws TimeoutException
     * and the call fails.
     */
    private static final long RESPONSE_TIMEOUT_S = 10;
    /**
     * Silence limit for the history stream: RxJava's timeout fails it when no item arrives within
     * 30 s of subscribing or of the previous item.
     */
    private static final long HISTORY_TIMEOUT_S = 30;

    /**
     * Command ids and keys used to match answer packets; the class comment lists which command
     * each pair answers.
     */
    static final byte CMD_SETTINGS = 0x02;
    static final byte KEY_LOGIN = 0x20;
    static final byte KEY_CONFIG = 0x50;
    static final byte KEY_DIAL_UI = 0x40;
    static final byte CMD_HEALTH = 0x05;
    static final byte KEY_REAL_TIME = 0x01;
    static final byte KEY_SYNC = 0x06;
    static final byte CMD_HISTORY = 0x08;
    static final byte CMD_CONTROL = 0x07;
    static final byte KEY_EVENT = 0x01;

    /**
     * volatile because setUp writes it on an io thread and d() reads it on the caller's thread.
     */
    private volatile boolean ready;
    /**
     * Replaced at each successful set-up; it keeps the previous connection's value while the link
     * is down or when set-up fails.
     */
    private volatile f config;
    /**
     * A PublishSubject, so subscribers see only changes that happen after they subscribe; the
     * current state is not replayed.
     */
    private final PublishSubject<ConnectionState> connectionStates = PublishSubject.create();

    /**
     * Package-private, so code outside this package reaches the manager through
     * WristbandApplication.
     */
    WristbandManager() {
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState connectionState) {
        // The base class handles the change first. ready is then cleared on every change,
        // including CONNECTED, so d() stays false until the new set-up finishes.
        super.onConnectionStateChanged(connectionState);
        ready = false;
        connectionStates.onNext(connectionState);
        if (connectionState == ConnectionState.CONNECTED) {
            // The result is only logged, so a failed set-up leaves ready false until the next
            // connection starts a new one.
            setUp().subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Log.d(TAG, "wristband ready");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(TAG, "wristband set-up failed", throwable);
                }
            });
        }
    }

    // Each change of the link: connected (notifications enabled) or disconnected.
    public Observable<ConnectionState> observeConnectionState() {
        return connectionStates;
    }

    private Completable setUp() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // Login must come first. A refused login throws ProtocolException, which fails
                // set-up before the clock or the configuration are touched.
                Packet login = request(CommandCodec.buildCommand32(), CMD_SETTINGS, KEY_LOGIN);
                if (!CommandCodec.parseBindOrLoginResult(login)) {
                    throw new ProtocolException("login refused", login);
                }
                // The time sync goes out without waiting for an answer packet, unlike login and
                // the configuration read.
                sendCommand(CommandCodec.buildTimeSync(), new CancelToken());
                // ready is set only after config is stored, so when d() returns true, e() already
                // returns this connection's configuration.
                config = CommandCodec.parseWristbandConfig(request(CommandCodec.buildSettingsRequest(), CMD_SETTINGS, KEY_CONFIG));
                ready = true;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Matches a packet on both command id and key: answer(0x02, 0x20) accepts the login reply but
     * ignores a 0x02/0x50 packet.
     */
    private static Predicate<Packet> answer(final byte cmdId, final byte key) {
        return new Predicate<Packet>() {
            @Override
            public boolean test(Packet packet) {
                return packet.getCmdId() == cmdId && packet.getKey() == key;
            }
        };
    }

    /**
     * Sends the command and waits for the answer with this command id and key. Blocks; call it
     * off the main thread.
     */
    public Packet request(Packet command, byte cmdId, byte key) throws Exception {
        // toFuture subscribes before the command goes out, so a fast answer is not missed;
        // firstOrError keeps only the first matching packet.
        Future<Packet> response = observeResponsesWithErrors().filter(answer(cmdId, key)).firstOrError().toFuture();
        try {
            sendCommand(command, new CancelToken());
            return response.get(RESPONSE_TIMEOUT_S, TimeUnit.SECONDS);
        } finally {
            // Cancelling in finally ends the subscription whether the answer came, the wait timed
            // out or sending threw.
            response.cancel(true);
        }
    }

    /**
     * Sends the command when subscribed, on the io scheduler; completes on the acknowledgement.
     */
    private Completable send(final Packet command) {
        // Each subscription sends the command again with its own CancelToken, and disposing that
        // subscription cancels the token.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                final CancelToken cancelToken = new CancelToken();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        cancelToken.cancel();
                    }
                });
                try {
                    sendCommand(command, cancelToken);
                    emitter.onComplete();
                } catch (Exception error) {
                    // tryOnError drops the error when the subscriber has already disposed, rather
                    // than reporting it as undeliverable.
                    emitter.tryOnError(error);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes a piece of a streamed file as it is; the wristband takes it in stream mode.
     */
    public void writeStream(byte[] bytes) throws Exception {
        // Unlike send, no Packet or CancelToken is involved: the bytes go to writeBytes unchanged,
        // on the caller's thread.
        writeBytes(bytes);
    }

    // Logged in and configuration read.
    public boolean d() {
        return ready;
    }

    // The configuration read at the last connection, null before the first.
    public f e() {
        return config;
    }

    // Makes the wristband ring and vibrate.
    public Completable g() {
        return send(CommandCodec.buildCommand56());
    }

    // Resets the wristband to its factory settings.
    public Completable h() {
        return send(CommandCodec.buildCommand61());
    }

    /**
     * Runs a blocking request on the io scheduler and parses the 0x02/0x40 answer; if no answer
     * comes within 10 s, the Single fails with the timeout.
     */
    public Single<DialUiInfo> i() {
        return Single.fromCallable(new Callable<DialUiInfo>() {
            @Override
            public DialUiInfo call() throws Exception {
                return CommandCodec.parseDialUiInfo(request(CommandCodec.buildCommand64(), CMD_SETTINGS, KEY_DIAL_UI));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Key presses on the wristband: 1 find the phone, 3 take a photo, 11 play or pause, 12 next,
     * 13 previous.
     */
    public Observable<Integer> j() {
        // Sends nothing; it only reports presses that arrive while subscribed. The code is the
        // first content byte read unsigned, so 0xFF gives 255.
        return observeResponses().filter(answer(CMD_CONTROL, KEY_EVENT)).map(new Function<Packet, Integer>() {
            @Override
            public Integer apply(Packet packet) {
                return packet.getContent()[0] & 0xFF;
            }
        });
    }

    /**
     * Syncs the stored history: one item per packet, completing after the number of packets the
     * wristband announced, or failing after 30 s of silence.
     */
    public Observable<e> k() {
        return Observable.create(new ObservableOnSubscribe<e>() {
            @Override
            public void subscribe(final ObservableEmitter<e> emitter) throws Exception {
                // The config reference is captured once, so every item of this sync gets the same
                // configuration even if a new set-up runs meanwhile.
                final f syncConfig = config;
                // Holds -1 until the 0x05/0x06 size arrives; it is an array so the callback below
                // can change it.
                final int[] remaining = {-1};
                Disposable packets = observeResponsesWithErrors().subscribe(new Consumer<Packet>() {
                    @Override
                    public void accept(Packet packet) throws Exception {
                        if (packet.getCmdId() == CMD_HEALTH && packet.getKey() == KEY_SYNC) {
                            // The size overwrites the count. Example: a size of 3 followed by
                            // three 0x08 packets takes it 3, 2, 1, 0, and the stream completes.
                            remaining[0] = CommandCodec.parseSyncSize(packet);
                        } else if (packet.getCmdId() == CMD_HISTORY) {
                            // Null content becomes an empty array, so every item is built with a
                            // byte array.
                            byte[] content = packet.getContent() == null ? new byte[0] : packet.getContent();
                            emitter.onNext(new e(packet.getKey(), content, syncConfig));
                            remaining[0]--;
                        } else {
                            // Any other packet returns here and never reaches the completion
                            // check.
                            return;
                        }
                        // Checked after both branches, so an announced size of 0 completes at once
                        // with no items.
                        if (remaining[0] == 0) {
                            emitter.onComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        emitter.tryOnError(throwable);
                    }
                });
                // Disposing the Observable, including when the timeout fires, also ends this
                // packet subscription.
                emitter.setDisposable(packets);
                // The listener is already subscribed when the request goes out, so the size packet
                // cannot arrive unobserved.
                sendCommand(CommandCodec.buildCommand5_6(), new CancelToken());
            }
        }).subscribeOn(Schedulers.io()).timeout(HISTORY_TIMEOUT_S, TimeUnit.SECONDS);
    }

    /**
     * Real-time data of the given type (1 heart rate) while subscribed.
     */
    public Observable<d_2> a(final int type) {
        // Keeps only packets with at least two content bytes whose first byte equals type, and
        // wraps the second byte read unsigned: content [1, 0x48] with type 1 gives 72.
        Observable<d_2> samples = observeResponsesWithErrors().filter(answer(CMD_HEALTH, KEY_REAL_TIME))
                .filter(new Predicate<Packet>() {
                    @Override
                    public boolean test(Packet packet) {
                        return packet.getContent() != null && packet.getContent().length >= 2 && packet.getContent()[0] == type;
                    }
                }).map(new Function<Packet, d_2>() {
                    @Override
                    public d_2 apply(Packet packet) {
                        return new d_2(packet.getContent()[1] & 0xFF);
                    }
                });
        // The start command must be acknowledged before samples are watched. doFinally sends type
        // 0 on completion, error or disposal, and any error from that stop command is swallowed.
        return send(CommandCodec.buildCommand5_1((byte) type)).andThen(samples).doFinally(new Action() {
            @Override
            public void run() {
                send(CommandCodec.buildCommand5_1((byte) 0)).onErrorComplete().subscribe();
            }
        });
    }

    // Camera mode on or off.
    public Completable a(boolean camera) {
        return send(CommandCodec.buildSwitchRequest(camera));
    }

    public Completable a(int temperature, int lowest, int highest, Integer weatherCode, String city) {
        // A null weather code is sent as 0.
        return send(CommandCodec.buildWeatherPayload(new WeatherBean(temperature, lowest, highest,
                weatherCode == null ? 0 : weatherCode, city)));
    }

    // Height in cm, weight in kg.
    public Completable a(boolean male, int age, float height, float weight) {
        return send(CommandCodec.buildUserProfile(male, age, weight, height));
    }

    public Completable a(byte language) {
        return send(CommandCodec.buildCommand2_58(language));
    }

    // Daily goals: steps, distance (cm), calories (cal).
    public Completable a(int steps, int distance, int calories) {
        return send(CommandCodec.buildTripleIntRequest(steps, distance, calories));
    }

    public Completable a(MessageBean message) {
        f current = config;
        // Reads config once, so a set-up running meanwhile cannot swap it between the null check
        // and the call; before any configuration has been read, the flag is false.
        return send(CommandCodec.buildMessageRequest(message, current != null && current.a().isLongMessageEnabled()));
    }

    // Replaces the wristband's whole alarm list.
    public Completable a(List<WristbandAlarm> alarms) {
        return send(CommandCodec.buildAlarmList(alarms));
    }

    // The sedentary or drink-water reminder.
    public Completable a(ReminderBean reminder) {
        // The two ReminderBean subclasses in bean.a are i (sedentary, type 1) and b_2 (drink
        // water, type 2), and each supplies its own getSetting.
        return send(CommandCodec.buildReminderPayload(reminder));
    }

    // Heart-rate monitoring or raise-to-light.
    public Completable a(GoalBean window) {
        // bean.a.d_2 (heart rate) and j (raise-to-light) differ only in getType, which returns 1
        // and 2.
        return send(CommandCodec.buildGoalPayload(window));
    }

    // The notification or function switches.
    public Completable a(ProfileBean switches) {
        // bean.a.f (app notifications, type 1) and c_2 (functions, type 2) both carry their switch
        // bits in ProfileBean.
        return send(CommandCodec.buildProfilePayload(switches));
    }
}
