package cn.com.dorrario;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide state of the SDK shared by the chain, collectors and dispatchers.
 */
public class SdkState {
    public static final AtomicBoolean countedFlag = new AtomicBoolean(false);
    /**
     * True while no fingerprint collection is running or owes its result: FingerprintCollector
     * takes it (one collection at a time, read there as collecting), CallbackDispatcher gives it
     * back when a result is dispatched, the synchronous collection (DfpFacade.collectDeviceInfo)
     * when it returns (collected), and RequestHandler's timeout reads it as finished.
     */
    public static final AtomicBoolean dispatchFinished = new AtomicBoolean(true);
    public static final AtomicBoolean collecting = dispatchFinished;
    public static final AtomicBoolean collected = dispatchFinished;
    public static final AtomicBoolean finished = dispatchFinished;
    /** The same gate for verification codes: RequestDispatcher (busy) and VerificationDispatcher. */
    public static final AtomicBoolean dispatched = new AtomicBoolean(true);
    public static final AtomicBoolean busy = dispatched;
    public static final AtomicBoolean idle = new AtomicBoolean(true);
    public static final AtomicBoolean inBackground = new AtomicBoolean(false);
    public static final AtomicBoolean inProgress = new AtomicBoolean(false);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean ready = new AtomicBoolean(false);
    public static final AtomicBoolean running = new AtomicBoolean(false);
    /** A token chain is running (ChainExecutor); VerifyManager waits for its result. */
    public static final AtomicBoolean tokenPending = running;
    public static final AtomicBoolean sdkReady = new AtomicBoolean(false);
    public static final AtomicReference<String> ccidRef = new AtomicReference<>();
    public static final AtomicReference<String> lastResultMessage = new AtomicReference<>();
    public static final AtomicReference<String> storageKeyRef = new AtomicReference<>();

    public static String ccid;
    public static String cachedCcid;
    public static String ccidRecord;
    public static String sdkToken;
    public static String token;
    public static String lastStatus;
    public static String storageKey;
    public static String payloadKey;
    public static String typeKey;
    public static boolean lifecycleRegistered;
    public static int sdkMode;
    public static int timeout = 6000;
    public static int signUrl = 6000;
    public static int requestConfig = 6000;
    public static int tokenWaitTimeout = 6000;
    public static long elapsedMillis;
    public static long lastCheckTime;
    public static long lastVerifyTime;
    public static long lastElapsed;
    public static long phaseStartTime;
    public static long phaseEndTime;
    public static long sdkStartTime;
    public static long sdkEndTime;
    public static long serverTimeOffset;
    public static VerifyContext lastCheck = new VerifyContext();
    public static VerifyContext lastContext;
}
