/*
 * Sends framed, encrypted request envelopes through a transport on a Handler thread. When no
 * client id is stored yet, it first registers the device by reporting hardware and build details,
 * which returns an id. Messages with what 1 only ensure registration; messages with what 2 carry a
 * RequestConfig that is sent, resent while its checker asks, and then handed to its callback.
 * sendRequest wraps one request item with the session token and client id, compresses and encrypts
 * it, sends it, and unwraps the matching entry from the reply. Session state lives in a
 * SessionStore that is always synchronized on the store itself when read, refreshed or replaced.
 */
package com.tencent.turingface.sdk.mfa_pri;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.turingcam.ByteWriter;
import com.tencent.turingcam.BootCache;
import com.tencent.turingcam.ClientInfo;
import com.tencent.turingcam.Compressor;
import com.tencent.turingcam.CpuFileFilter;
import com.tencent.turingcam.DeviceInfo;
import com.tencent.turingcam.Envelope;
import com.tencent.turingcam.ErrorReporter;
import com.tencent.turingcam.Entry;
import com.tencent.turingcam.HeaderSet;
import com.tencent.turingcam.IdResponse;
import com.tencent.turingcam.IpAddresses;
import com.tencent.turingcam.ItemList;
import com.tencent.turingcam.KeyHolder;
import com.tencent.turingcam.KeyUtils;
import com.tencent.turingcam.LogBuilder;
import com.tencent.turingcam.ObjectFactory;
import com.tencent.turingcam.Parser;
import com.tencent.turingcam.ParseResult;
import com.tencent.turingcam.RequestItem;
import com.tencent.turingcam.ResponseHeader;
import com.tencent.turingcam.SdkVersion;
import com.tencent.turingcam.Session;
import com.tencent.turingcam.SessionStore;
import com.tencent.turingcam.Signer2;
import com.tencent.turingcam.TokenBlob;
import com.tencent.turingcam.VendorHints;
import com.tencent.turingcam.AppContextHolder;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MfaSdkClient {

    /**
     * Each create call builds a fresh client with no handler and the initialized flag cleared.
     */
    public static final ObjectFactory<MfaSdkClient> FACTORY = new ObjectFactory<MfaSdkClient>() {
        @Override
        public MfaSdkClient create() {
            return new MfaSdkClient();
        }
    };

    /**
     * Atomic so it can be tested and set from several threads without a lock; it starts false.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Stays null until assigned; work reaches the handler as Messages dispatched on its Looper.
     */
    public RequestHandler handler = null;

    /**
     * Holds the per-connection counters, the reusable ClientInfo and the retry settings. Both
     * counters are plain ints and are incremented without any lock.
     */
    public static class RequestHandler extends Handler {

        /**
         * Incremented before each request and copied into the RequestItem; it wraps back to 1
         * instead of going negative.
         */
        public int requestId;

        /**
         * Becomes the envelope sequence and the outer frame field 5, with the same wrap rule as
         * requestId.
         */
        public int sequenceCounter;
        /**
         * A single instance shared by every request; its session token and client id are
         * overwritten on each send before the envelope is serialized.
         */
        public final ClientInfo clientInfo;
        /**
         * sendRequest casts this to DefaultTransport; a null transport makes every send return
         * code -5.
         */
        public final Outcome transport;
        /**
         * Shared session source; callers lock on this object before reading, refreshing or
         * replacing its session.
         */
        public final SessionStore sessionCache;
        /**
         * The default checker, used when a RequestConfig supplies no signer of its own.
         */
        public final Signer2 retryPolicy;
        /**
         * Number of extra sends after the first attempt, so 0 means exactly one send.
         */
        public final int maxRetries;

        /**
         * Both counters start at 1, so the first request and the first envelope each carry 2.
         * platformType 86 equals the 0x56 that reportDeviceInfo puts into DeviceInfo.platformType.
         */
        public RequestHandler(Looper looper, Outcome transport, SessionStore sessionCache, int maxRetries) {
            super(looper);
            this.requestId = 1;
            this.sequenceCounter = 1;
            this.retryPolicy = new SuccessChecker();
            this.transport = transport;
            this.clientInfo = new ClientInfo();
            this.clientInfo.platformType = 86;
            this.sessionCache = sessionCache;
            this.maxRetries = maxRetries;
        }

        @Override
        public void handleMessage(Message msg) {

            // what 1 only makes sure the device is registered; what 2 sends a request; any other
            // what is ignored.
            switch (msg.what) {
                case 1: {
                    System.currentTimeMillis();
                    Context context;
                    // The shared application context is read under the AppContextHolder class
                    // lock, the same lock reportDeviceInfo uses.
                    synchronized (AppContextHolder.class) {
                        context = AppContextHolder.context;
                    }
                    // An empty stored id means the device has not been registered yet. Here the
                    // registration result is not checked, so a failure just leaves the id empty
                    // for the next message.
                    if (TextUtils.isEmpty(IdGenerator.getOrCreateId(context))) {
                        reportDeviceInfo(context);
                    }
                    break;
                }

                case 2: {
                    // msg.obj must be a RequestConfig; anything else fails the cast before any
                    // work is done.
                    RequestConfig config = (RequestConfig) msg.obj;
                    Response2 response;
                    Context context;

                    RequestConfig.ResponseCallback callback = config.callback;
                    synchronized (AppContextHolder.class) {
                        context = AppContextHolder.context;
                    }
                    // If registration fails, the callback gets the registration error and the
                    // request itself is never sent.
                    if (TextUtils.isEmpty(IdGenerator.getOrCreateId(context))) {
                        response = reportDeviceInfo(context);
                        if (response.code != 0) {
                            ((ResultCallbackWaiter) callback).onComplete(response);
                            break;
                        }
                    }

                    // First attempt; the loop below may replace this response with later ones.
                    response = this.sendRequest(context, config);
                    // A per-request checker overrides the handler-wide default.
                    Signer2 checker = config.signer;
                    if (null == checker) {
                        checker = this.retryPolicy;
                    }

                    // Resends while the checker asks and attempts remain. With maxRetries 2 and
                    // three failing replies, there are three sends in total and the third failure
                    // is delivered.
                    int attempt = 0;
                    while (attempt < this.maxRetries && checker.shouldRetry(response)) {
                        attempt += 1;
                        response = this.sendRequest(context, config);
                    }

                    ((ResultCallbackWaiter) config.callback).onComplete(response);
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Builds, sends and decodes one request. It returns the transport's own code unchanged
         * when that code is nonzero. Otherwise it returns -13 when the payload could not be
         * prepared, -5 with no transport, -6 when send throws, -9 after a session rejection, -12
         * for another nonzero reply status, -7 when no entry matches, -14 with the entry's codes,
         * or 0 with the entry's data.
         */
        public final Response2 sendRequest(final Context context, RequestConfig requestConfig) {

            int sequenceId;
            ByteWriter writer;
            String clientId;

            byte[] compressed;

            int borderFlag = 0;
            int compressionType;

            int frameIndex;

            byte[] iv;
            String token;
            byte[] data;

            ByteWriter headerWriter;

            // The config's code becomes the RequestItem command.
            int code = requestConfig.code;
            byte[] headers = requestConfig.headers;
            // Pre-serialized header bytes take priority; only when they are absent is headers2
            // serialized, so at least one of the two must be set.
            if (null == headers) {
                HeaderSet w = requestConfig.headers2;
                writer = new ByteWriter(128);
                writer.label = StringTable.decode(116837);
                w.writeTo(writer);
                headers = writer.toByteArray();
            }

            // The check uses the value from before the increment. When that value was
            // Integer.MAX_VALUE, the increment overflows and the id is reset to 1, so ids run 2,
            // 3, … MAX_VALUE, 1, 2.
            if (this.requestId++ >= Integer.MAX_VALUE) {
                this.requestId = 1;
            }

            RequestItem item = new RequestItem();
            item.requestId = this.requestId;
            item.command = code;
            item.status = 0;
            item.reserved = 0;
            item.body = headers;

            SessionStore store = this.sessionCache;
            Session session;
            // An empty store is refreshed under its lock, and the session read here is used for
            // the rest of the call. Its token, key, key version and iv must all come from one
            // consistent snapshot.
            synchronized (store) {
                if (store.session == null) {
                    store.refresh();
                }
                session = store.session;
            }
            // During registration this id is still empty, so the client id sent is whatever
            // IdGenerator returns before an id is saved.
            clientId = IdGenerator.getOrCreateId(context);

            // Same wrap-around rule as requestId, applied to the envelope sequence.
            if (this.sequenceCounter++ >= Integer.MAX_VALUE) {
                this.sequenceCounter = 1;
            }

            Envelope envelope = new Envelope();
            envelope.requests = new ArrayList<RequestItem>();
            envelope.requests.add(item);
            envelope.sequence = this.sequenceCounter;

            // These writes go into the shared ClientInfo, so the envelope serialized just below
            // carries this call's token and id.
            this.clientInfo.sessionToken = session.token;
            this.clientInfo.clientId = clientId;
            envelope.clientInfo = this.clientInfo;

            writer = new ByteWriter(128);
            writer.label = StringTable.decode(116838);
            envelope.writeTo(writer);

            headers = writer.toByteArray();

            // These values are taken now because the headers variable is reused below for the
            // compressed, encrypted and framed bytes.
            clientId = envelope.clientInfo.clientId;
            sequenceId = session.keyVersion;
            frameIndex = envelope.sequence;

            // The envelope's flags go into outer field 6 only when they are nonzero.
            compressionType = envelope.flags;

            // borderFlag 1 marks an uncompressed payload
            try {
                // Payloads of 50 bytes or fewer are sent raw. Larger ones use the compressed form
                // only when it is strictly shorter. For example, 200 bytes that compress to 120
                // are sent as 120 bytes with flag 0, while 40 bytes go raw with flag 1.
                if (headers.length > 50) {
                    if (null != (compressed = Compressor.compress(headers)) && compressed.length < headers.length) {
                        headers = compressed;
                        borderFlag = 0;
                    } else {
                        borderFlag = 1;
                    }
                } else {
                    borderFlag = 1;
                }
            } catch (Exception e) {
                // Any compressor exception nulls the payload, and the request ends with -13
                // without touching the transport.
                headers = null;
            }

            Response2 response;

            if (null == headers) {
                response = Response2.of(-13);
            } else {

                iv = session.iv;
                token = session.token;
                data = null;
                try {
                    // If the key cannot be decoded, data stays null and the cipher field 2 is
                    // simply left out of the frame.
                    data = KeyHolder.encrypt(headers, KeyUtils.decodeKey(session.key));
                } catch (UnsupportedEncodingException e) {
                }

                // The outer frame has two heads at tag 0. Type 10 is followed by the token, the
                // raw flag, the client id, the key version, the sequence and the flags. Type 11 is
                // followed by the iv and the ciphertext.
                headerWriter = new ByteWriter(128);
                headerWriter.label = StringTable.decode(116839);

                headerWriter.ensureCapacity(2);
                headerWriter.writeHead((byte) 10, 0);

                // Null or zero fields are omitted so the receiver sees them as absent. The key
                // version in field 4 is always written.
                if (null != token) {
                    headerWriter.write(token, 1);
                }
                if (0 != borderFlag) {
                    headerWriter.write(borderFlag, 2);
                }
                if (null != clientId) {
                    headerWriter.write(clientId, 3);
                }
                headerWriter.write(sequenceId, 4);
                if (0 != frameIndex) {
                    headerWriter.write(frameIndex, 5);
                }
                if (0 != compressionType) {
                    headerWriter.write(compressionType, 6);
                }

                headerWriter.ensureCapacity(2);
                headerWriter.writeHead((byte) 11, 0);
                if (null != iv) {
                    headerWriter.write(iv, 1);
                }
                if (null != data) {
                    headerWriter.write(data, 2);
                }

                headers = headerWriter.toByteArray();
                if (null == this.transport) {
                    response = Response2.of(-5);
                } else {
                    // Only exceptions thrown by send are mapped to -6; the cast sits outside the
                    // try.
                    DefaultTransport defaultTransport = (DefaultTransport) this.transport;
                    try {
                        final Outcome.Payload payload = defaultTransport.send(headers);
                        Response2.ResponseBuilder builder = new Response2.ResponseBuilder();
                        builder.code = payload.code;
                        builder.data = payload.data;
                        response = new Response2(builder);
                    } catch (Throwable e2) {
                        response = Response2.of(-6);
                    }
                }
            }

            // Only a zero transport code leads to decoding the reply body.
            if (0 != response.code) {
                return response;
            }

            // A reply that does not parse, or has no header, falls through to -7 at the end.
            final ParseResult r = Parser.parse(response.data, new ParseResult(), false);
            if (null != r) {
                ResponseHeader header2 = r.header;
                if (null != header2) {
                    final int errCode = header2.status;
                    // Status 2 makes the cached session refresh before returning -9, so a resend
                    // from the retry loop picks up the new session.
                    if (errCode == 2) {
                        synchronized (this.sessionCache) {
                            this.sessionCache.refresh();
                        }
                        return Response2.of(-9);
                    }
                    if (0 != errCode) {
                        return Response2.of(-12);
                    }

                    Entry item2 = null;

                    // The entry returned is the one whose id equals requestConfig.retries.
                    final int itemId = requestConfig.retries;
                    byte[] tokenData = r.tokenData;
                    // A reply token replaces the cached session with one that keeps the key and
                    // key version, takes the new token and validity, and has no iv. An unparsable
                    // blob or an empty token nulls the local session instead, which skips body
                    // decoding and leads to -7.
                    if (tokenData != null && tokenData.length > 0) {
                        TokenBlob blob = Parser.parse(tokenData, new TokenBlob(), false);
                        if (null == blob || TextUtils.isEmpty(blob.token)) {
                            session = null;
                        } else {
                            session = new Session(session.keyVersion, null, session.key, blob.token, blob.validity);
                            synchronized (this.sessionCache) {
                                this.sessionCache.session = session;
                            }
                        }
                    }

                    if (null != session) {
                        data = r.body;
                        if (null != data && data.length != 0) {
                            int flags = header2.flags;
                            // flag bit 2 set: body is not encrypted
                            if ((flags & 2) == 0) {
                                try {
                                    data = KeyHolder.decrypt(data, KeyUtils.decodeKey(session.key));
                                } catch (UnsupportedEncodingException e) {
                                    // A key decode failure nulls the body, so no entry is found
                                    // and the result is -7.
                                    data = null;
                                }
                            }
                            // flag bit 1 set: body is not compressed
                            if (null != data && data.length != 0 && (flags & 1) == 0) {
                                data = Compressor.decompress(data);
                            }
                            if (null != data && data.length != 0) {
                                ItemList list = Parser.parse(data, new ItemList(), false);
                                if (null != list && null != list.items) {
                                    // The first entry with a matching id wins, and later
                                    // duplicates are ignored.
                                    for (Entry candidate : list.items) {
                                        if (candidate.id == itemId) {
                                            item2 = candidate;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (null == item2) {
                        return Response2.of(-7);
                    }
                    // Success requires both of the entry's codes to be zero. Otherwise -14 carries
                    // them as reason and detail.
                    if (0 == item2.resultCode && 0 == item2.detailCode) {
                        Response2.ResponseBuilder builder = new Response2.ResponseBuilder();
                        builder.code = 0;
                        builder.data = item2.data;
                        return new Response2(builder);
                    }
                    Response2.ResponseBuilder builder = new Response2.ResponseBuilder();
                    builder.code = -14;
                    builder.reason = item2.resultCode;
                    builder.detail = item2.detailCode;
                    return new Response2(builder);
                }
            }

            // Reached when the reply cannot be parsed or has no header.
            return Response2.of(-7);
        }

        /**
         * Registers the device. It collects screen, build, storage, CPU, boot and address details
         * into a DeviceInfo, with a string-table fallback for each value that comes back null. It
         * sends them through sendRequest and stores the id from the reply. It returns
         * sendRequest's failure, -11 when the reply is not an IdResponse, or the successful
         * response once the id is saved.
         */
        public final Response2 reportDeviceInfo(final Context context) {

            System.currentTimeMillis();

            String pref = IdGenerator.PREF_SUFFIX;
            final String s = StringTable.decode(116779);
            AtomicReference<String> ref = IpAddresses.cache;

            // -1 stays as the value for any dimension whose window-manager lookup throws.
            int height = -1;
            int width = -1;

            try {
                WindowManager wm = (WindowManager) context.getSystemService(StringTable.decode(116780));
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;
            } catch (Throwable e) {
            }

            try {
                WindowManager wm = (WindowManager) context.getSystemService(StringTable.decode(116781));
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                height = dm.heightPixels;
            } catch (Throwable e) {
            }

            // keep the shorter side in width
            if (width >= height) {
                int swap = width;
                width = height;
                height = swap;
            }

            final DeviceInfo info = new DeviceInfo();
            info.language = s;
            info.sdkName = StringTable.decode(116782);
            info.sdkVersion = StringTable.decode(116783);
            // 0x56 is 86, matching RequestHandler's clientInfo.platformType.
            info.platformId = 0x5C;
            info.platformName = StringTable.decode(116784);
            info.platformType = 0x56;
            info.appTag = LogBuilder.begin(StringTable.decode(116785)).append(SdkVersion.VERSION).toString();
            info.channel = 0x02;
            info.buildType = 0xC9;
            info.debuggable = false;

            try {
                info.packageName = context.getPackageName();
            } catch (Throwable e) {
            }

            info.osLevel = Build.VERSION.SDK_INT;
            info.deviceType = 0x804;
            info.archType = 1;
            BootCache.init();
            int keyMode = KeyUtils.mode;
            info.sdkSignature = StringTable.decode(116786);
            StringBuilder sb = LogBuilder.begin(StringTable.decode(116787));
            // -1 means the boot value has not been read yet. The first line of the file is parsed
            // once, then cached in BootCache for later calls.
            long bootTime = BootCache.bootTimeCache;
            if (-1L == bootTime) {

                final String path = StringTable.decode(116788);
                InputStreamReader streamReader = null;
                BufferedReader reader = null;
                boolean cacheResult = true;

                try {
                    streamReader = new InputStreamReader(new FileInputStream(path), StringTable.decode(116789));
                    reader = new BufferedReader(streamReader);
                    String line = reader.readLine();
                    if (null != line) {
                        line = line.trim();
                        // A blank line gives 0, and that 0 is cached. A non-numeric line throws,
                        // the catch sets 0, and cacheResult stays true, so that 0 is cached too.
                        bootTime = line.length() > 0 ? Long.parseLong(line) : 0L;
                    } else {
                        streamReader.close();
                        reader.close();
                        try {
                            streamReader.close();
                            reader.close();
                        } catch (IOException e) {
                            ErrorReporter.report(e.getMessage());
                            ErrorReporter.report(e);
                        }
                        // an empty file yields 0 without being cached
                        bootTime = 0L;
                        cacheResult = false;
                    }
                } catch (Throwable e) {
                    bootTime = 0L;
                }

                // A missing or unreadable file also caches 0, because the catch leaves cacheResult
                // true.
                if (cacheResult) {
                    try {
                        if (null != streamReader) {
                            streamReader.close();
                        }
                        if (null != reader) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        ErrorReporter.report(e.getMessage());
                        ErrorReporter.report(e);
                    }
                    BootCache.bootTimeCache = bootTime;
                }
            }

            String bootText = sb.append(bootTime).toString();
            if (bootText == null) {
                bootText = StringTable.decode(116790);
            }
            info.bootTimeText = bootText;

            // The CPU count is the number of directory entries accepted by CpuFileFilter, cached
            // after the first success. If listing returns null or throws, nothing is cached, the
            // count reported is 1, and the next call tries again.
            int cpuCount = 1;
            boolean counted = true;
            if (null == BootCache.cpuCountCache) {
                try {
                    final CpuFileFilter filter = new CpuFileFilter();
                    File dir = new File(StringTable.decode(116791));
                    File[] files = dir.listFiles(filter);
                    if (null != files) {
                        BootCache.cpuCountCache = files.length;
                    } else {
                        counted = false;
                    }
                } catch (Throwable e) {
                    counted = false;
                }
            }
            if (counted) {
                cpuCount = BootCache.cpuCountCache;
            }
            info.cpuCount = cpuCount;

            // Longer side first, because width was normalized to the shorter side above.
            info.screenSize = height + StringTable.decode(116792) + width;

            // stays 0 when the system partition cannot be measured
            long totalStorage = 0L;
            try {
                File root = Environment.getRootDirectory();
                File rootFile = !root.exists() ? new File(StringTable.decode(116793)) : root;
                StatFs fs = new StatFs(rootFile.getPath());
                // Casting to long before multiplying avoids int overflow. For example, 4096-byte
                // blocks times 1,000,000 blocks is 4,096,000,000, which exceeds the int range.
                long rootStorage = ((long) fs.getBlockSize()) * fs.getBlockCount();

                // If the data partition fails, only the root size is reported. If the root lookup
                // fails, the data partition is never measured and the total stays 0.
                try {
                    File dataDir = Environment.getDataDirectory();
                    File dataFile = !dataDir.exists() ? new File(StringTable.decode(116794)) : dataDir;
                    StatFs dataFs = new StatFs(dataFile.getPath());
                    totalStorage = ((long) dataFs.getBlockSize()) * dataFs.getBlockCount();
                } catch (Throwable e) {
                }
                totalStorage += rootStorage;
            } catch (Throwable e) {
            }

            info.totalStorage = totalStorage;
            // Each Build field gets its own table fallback when null, so no DeviceInfo string
            // field is left null.
            String value = Build.BRAND;
            if (null == value) {
                value = StringTable.decode(116795);
            }
            info.brand = value;

            value = Build.VERSION.INCREMENTAL;
            if (null == value) {
                value = StringTable.decode(116796);
            }
            info.buildIncremental = value;

            value = Build.VERSION.RELEASE;
            if (null == value) {
                value = StringTable.decode(116797);
            }
            info.osRelease = value;

            info.cpuAbi = StringTable.decode(116798);
            info.cpuAbiCount = 1;
            info.bootloader = StringTable.decode(116799);
            value = Build.MANUFACTURER;
            if (null == value) {
                value = StringTable.decode(116800);
            }
            info.manufacturer = value;
            info.sensorFlag = 0;
            info.sensorFlag2 = 0;
            value = Build.DEVICE;
            if (null == value) {
                value = StringTable.decode(116801);
            }
            info.device = value;

            value = Build.BOARD;
            if (null == value) {
                value = StringTable.decode(116802);
            }
            info.board = value;

            BootCache.init();
            info.kernelName = StringTable.decode(116803);
            BootCache.init();
            info.kernelVersion = StringTable.decode(116804);
            BootCache.init();
            info.radioVersion = StringTable.decode(116805);
            BootCache.init();
            info.bootId = StringTable.decode(116806);

            // The reflective static call replaces the default only when it succeeds. If it throws,
            // the table default stays; if it returns null, the separate fallback below applies.
            value = StringTable.decode(116807);
            try {
                Class<?> cls = Class.forName(StringTable.decode(116808));
                value = (String) cls.getMethod(StringTable.decode(116809)).invoke(null);
            } catch (Throwable e) {
                ErrorReporter.report((Object) e);
            }

            if (value == null) {
                value = StringTable.decode(116810);
            }
            info.serial = value;

            BootCache.init();
            info.fingerprint = StringTable.decode(116811);
            BootCache.init();
            info.hostName = StringTable.decode(116812);
            BootCache.init();
            info.tags = StringTable.decode(116813);
            BootCache.init();
            info.userType = StringTable.decode(116814);
            BootCache.init();
            info.buildId = StringTable.decode(116815);

            String content = StringTable.decode(116816);

            // If the file cannot be opened, content keeps its table default. Otherwise every line
            // is concatenated without separators after a table prefix, and read errors keep
            // whatever was gathered so far.
            InputStream ins = null;
            try {
                ins = new FileInputStream(StringTable.decode(116817));
            } catch (Throwable e) {
                ErrorReporter.report((Object) e);
            }

            if (null != ins) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ins), 8192);
                StringBuilder builder = new StringBuilder(StringTable.decode(116818));

                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } catch (Throwable e) {
                    ErrorReporter.report((Object) e);
                } finally {
                    try {
                        reader.close();
                    } catch (Throwable e) {
                        ErrorReporter.report((Object) e);
                    }

                    try {
                        ins.close();
                    } catch (Throwable e) {
                        ErrorReporter.report((Object) e);
                    }
                }

                content = builder.toString();
            }

            if (content == null) {
                content = StringTable.decode(116819);
            }
            info.cpuInfo = content;

            info.emulator = false;
            info.sensorCount = 0;

            // Manufacturers are tested in a fixed order and the first substring match decides the
            // value. One branch joins two hints with a separator, and another takes the first
            // piece of a split. Empty hints fall back to a shared table string, and an unmatched
            // manufacturer leaves null for the final fallback.
            String carrier = null;
            try {
                final String s1 = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(s1)) {

                    String name = s1.toLowerCase(Locale.ENGLISH);
                    if (name.contains(StringTable.decode(116820))) {
                        VendorHints.load();
                        carrier = StringTable.decode(116833);
                    } else if (name.contains(StringTable.decode(116821))) {
                        VendorHints.load();
                        carrier = StringTable.decode(116833);
                    } else if (name.contains(StringTable.decode(116822))) {
                        VendorHints.load();
                        String hint = StringTable.decode(116823);
                        if (TextUtils.isEmpty(hint)) {
                            VendorHints.load();
                            carrier = StringTable.decode(116833);
                        } else {
                            carrier = hint;
                        }
                    } else if (name.contains(StringTable.decode(116824))) {
                        VendorHints.load();
                        String cpuModel = StringTable.decode(116825);
                        VendorHints.load();
                        String flags = StringTable.decode(116826);
                        if (!TextUtils.isEmpty(cpuModel) && !TextUtils.isEmpty(flags)) {
                            carrier = cpuModel + StringTable.decode(116827) + flags;
                        } else {
                            VendorHints.load();
                            carrier = StringTable.decode(116833);
                        }
                    } else if (name.contains(StringTable.decode(116828))) {
                        VendorHints.load();
                        carrier = StringTable.decode(116833);
                    } else if (name.contains(StringTable.decode(116829))) {
                        VendorHints.load();
                        String joined = StringTable.decode(116830);
                        String[] parts;
                        String first;
                        if (!TextUtils.isEmpty(joined)
                                && (parts = joined.split(StringTable.decode(116831))) != null
                                && parts.length > 0) {
                            first = parts[0];
                        } else {
                            first = null;
                        }
                        if (TextUtils.isEmpty(first)) {
                            VendorHints.load();
                            carrier = StringTable.decode(116833);
                        } else {
                            carrier = first;
                        }
                    } else if (name.contains(StringTable.decode(116832))) {
                        VendorHints.load();
                        carrier = StringTable.decode(116833);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report((Object) e);
            }

            if (carrier == null) {
                carrier = StringTable.decode(116834);
            }
            info.carrier = carrier;

            // Each address falls back to its own table string when getAddress returns null.
            value = IpAddresses.getAddress(true);
            if (null == value) {
                value = StringTable.decode(116835);
            }
            info.ipv4 = value;

            value = IpAddresses.getAddress(false);
            if (null == value) {
                value = StringTable.decode(116836);
            }
            info.ipv6 = value;

            // constructing request
            final RequestConfig.Builder2 builder2 = new RequestConfig.Builder2(1, 0x2711, 0);
            // The DeviceInfo is serialized by sendRequest as headers2. The IdResponse trailer is
            // the object the reply data is parsed into below.
            builder2.headers2 = info;
            builder2.trailer = new IdResponse();
            final RequestConfig config = new RequestConfig(builder2);

            final Context ctx2;
            // The request uses the shared application context, while the returned id is saved
            // through the context passed in.
            synchronized (AppContextHolder.class) {
                ctx2 = AppContextHolder.context;
            }

            // performing
            final Response2 r = this.sendRequest(ctx2, config);
            if (!r.isSuccess()) {
                return r;
            }

            // On success the reply data is parsed into the config's trailer. The id is saved and
            // the original response, with its data, is returned.
            final HeaderSet s2 = Parser.parse(r.data, config.trailer, false);
            if (s2 instanceof IdResponse) {
                IdGenerator.saveId(context, ((IdResponse) s2).id);
                return r;
            }

            return Response2.of(-11);
        }
    }

    /**
     * Asks for a resend on every non-success response; the number of resends is capped by the
     * handler's maxRetries.
     */
    public static class SuccessChecker implements Signer2 {
        @Override
        public boolean shouldRetry(Response2 response) {
            return !response.isSuccess();
        }
    }
}
