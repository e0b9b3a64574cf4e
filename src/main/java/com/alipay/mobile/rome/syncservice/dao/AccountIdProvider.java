package com.alipay.mobile.rome.syncservice.dao;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okio.ByteString;

/**
 * Helpers the sync service shares: the current account and app, the sync packet frame (a version
 * byte, the op code in two bytes, then the protobuf body) with the protobuf coding of the
 * spcode.pb models, and the text forms the stores keep.
 */
public final class AccountIdProvider {
    /** First byte of every sync packet. */
    public static final byte PACKET_VERSION = 1;
    private static final String BIZ_APP_SEPARATOR = "@";
    private static final String ACCOUNT_SEPARATOR = "_";

    private AccountIdProvider() {
    }

    // ---- account and app ----

    public static String getAccountId() { return LongLinkAppInfo.getInstance().getUserId(); }

    public static String getUserId() { return LongLinkAppInfo.getInstance().getUserId(); }

    public static String getCurrentUserId() { return LongLinkAppInfo.getInstance().getUserId(); }

    public static String getAppName() { return LongLinkAppInfo.getInstance().getMainAppName(); }

    public static boolean isEmpty(String s) { return TextUtils.isEmpty(s); }

    public static boolean hasAccountId(String accountId) { return !TextUtils.isEmpty(accountId); }

    public static boolean isDefaultAccount(String accountId) { return TextUtils.isEmpty(accountId); }

    /** The key of an app's account: app key and account id. */
    public static String withAccount(String appKey, String accountId) { return appKey + ACCOUNT_SEPARATOR + accountId; }

    public static boolean isSameUser(String userId, String principalId) { return TextUtils.equals(userId, principalId); }

    /** A user is being logged in while the link has no user yet. */
    public static boolean isLoginPending() { return TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(LongLinkAppInfo.getInstance().getSessionId()); }

    /** No app name, or the main app's name. */
    public static boolean isDefaultApp(String appName) { return TextUtils.isEmpty(appName) || TextUtils.equals(appName, getAppName()); }

    public static boolean isCurrentApp(String appName) { return isDefaultApp(appName); }

    public static boolean isValidTarget(String appName) { return isDefaultApp(appName); }

    public static boolean isValidAppName(String appName) { return !TextUtils.isEmpty(appName); }

    public static String joinBizAppName(String biz, String appName) { return biz + BIZ_APP_SEPARATOR + appName; }

    /** {biz, appName}; appName is null where the key has none. */
    public static String[] splitBizAppName(String bizAppName) {
        int at = bizAppName == null ? -1 : bizAppName.lastIndexOf(BIZ_APP_SEPARATOR);
        return at < 0 ? new String[]{bizAppName, null} : new String[]{bizAppName.substring(0, at), bizAppName.substring(at + 1)};
    }

    // ---- platform of a message (pf) ----

    public static boolean isValidPlatform(String pf) { return !TextUtils.isEmpty(pf); }

    public static boolean isDispatchPlatform(String pf) { return isValidPlatform(pf); }

    public static boolean isDispatchablePf(String pf) { return isValidPlatform(pf); }

    public static boolean isPlatformIgnored(String pf) { return false; }

    public static boolean isSystemPlatform(String pf) { return false; }

    public static boolean isCommandType(String pf) { return false; }

    // ---- sync keys and numbers ----

    public static long toLongKey(String sKey) { return parseLong(sKey); }

    public static long toLong(String s) { return parseLong(s); }

    public static long parseSKey(String sKey) { return parseLong(sKey); }

    /** 0 where the text is no number. */
    public static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isSameKey(String a, String b) { return TextUtils.equals(a, b); }

    /** The new key is not above the one held. */
    public static boolean isDuplicateSKey(String existing, String incoming) { return parseLong(incoming) <= parseLong(existing); }

    public static String idToString(long id) { return String.valueOf(id); }

    public static String idToString(Long id) { return String.valueOf(id); }

    public static String formatSize(long bytes) { return bytes < 1024 ? bytes + "B" : (bytes / 1024) + "KB"; }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds, 0 where it does not parse. */
    public static long parseDateTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** An IPv4 address held in an int, high byte first. */
    public static String intToIp(int ip) { return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF); }

    public static String toForwardIp(int ip) { return intToIp(ip); }

    // ---- stored text ----

    public static String encode(String data) { return data == null ? null : Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP); }

    public static String encode(byte[] data) { return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP); }

    public static String decode(String data) { return data == null ? null : new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8); }

    public static byte[] decodeBlob(byte[] blob) { return blob; }

    public static String encodeMsgData(String md) { return md; }

    public static String decodeMsgData(String md) { return md; }

    // ---- sync packets ----

    public static boolean isValid(byte[] packet) { return packet != null && packet.length >= 3 && packet[0] == PACKET_VERSION; }

    public static int getType(byte[] packet) { return ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF); }

    /** The frame of one sync packet: version, op code, then the message's protobuf bytes. */
    public static byte[] pack(Message message, int opCode) {
        byte[] body = toBytes(message);
        byte[] packet = new byte[body.length + 3];
        packet[0] = PACKET_VERSION;
        packet[1] = (byte) (opCode >> 8);
        packet[2] = (byte) opCode;
        System.arraycopy(body, 0, packet, 3, body.length);
        return packet;
    }

    public static byte[] encode(Message message, int opCode) { return pack(message, opCode); }

    public static byte[] encodeProto(Message message, int opCode) { return pack(message, opCode); }

    public static byte[] serialize(Message message, int opCode) { return pack(message, opCode); }

    public static byte[] toPacketBytes(Message message, int opCode) { return pack(message, opCode); }

    public static <T extends Message> T parse(byte[] body, Class<T> type) { return fromBytes(body, type); }

    /** As the wire parser: a malformed payload is an IOException. */
    public static <T extends Message> T parseProto(byte[] body, Class<T> type) throws IOException {
        try {
            return fromBytes(body, type);
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NegativeArraySizeException | ClassCastException e) {
            throw new IOException(e);
        }
    }

    public static <T extends Message> T decode(byte[] body, Class<T> type) { return fromBytes(body, type); }

    // ---- protobuf coding of the models, by their @ProtoField annotations ----

    public static byte[] toBytes(Message message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field field : message.getClass().getFields()) {
                ProtoField pf = field.getAnnotation(ProtoField.class);
                Object value = pf == null ? null : field.get(message);
                if (value == null) continue;
                if (pf.label() == Message.Label.REPEATED) {
                    for (Object item : (List<?>) value) writeField(out, pf.tag(), pf.type(), item);
                } else {
                    writeField(out, pf.tag(), pf.type(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int tag, Message.Datatype type, Object value) {
        switch (type) {
            case STRING:
                writeBytes(out, tag, ((String) value).getBytes(StandardCharsets.UTF_8));
                break;
            case BYTES:
                writeBytes(out, tag, ((ByteString) value).toByteArray());
                break;
            case MESSAGE:
                writeBytes(out, tag, toBytes((Message) value));
                break;
            case BOOL:
                writeVarint(out, tag << 3);
                writeVarint(out, ((Boolean) value) ? 1 : 0);
                break;
            case INT64: case UINT64:
                writeVarint(out, tag << 3);
                writeVarint(out, (Long) value);
                break;
            default:
                writeVarint(out, tag << 3);
                writeVarint(out, ((Number) value).intValue());
                break;
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, int tag, byte[] bytes) {
        writeVarint(out, (tag << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public static <T extends Message> T fromBytes(byte[] body, Class<T> type) {
        try {
            T message = type.newInstance();
            Map<Integer, Field> fields = new LinkedHashMap<>();
            for (Field field : type.getFields()) {
                ProtoField pf = field.getAnnotation(ProtoField.class);
                if (pf != null) fields.put(pf.tag(), field);
            }
            int[] pos = {0};
            while (pos[0] < body.length) {
                long key = readVarint(body, pos);
                int tag = (int) (key >>> 3), wire = (int) (key & 7);
                Field field = fields.get(tag);
                Object value;
                if (wire == 0) {
                    value = readVarint(body, pos);
                } else if (wire == 2) {
                    int len = (int) readVarint(body, pos);
                    byte[] bytes = new byte[len];
                    System.arraycopy(body, pos[0], bytes, 0, len);
                    pos[0] += len;
                    value = bytes;
                } else if (wire == 5 || wire == 1) {
                    pos[0] += wire == 5 ? 4 : 8;
                    continue;
                } else {
                    throw new IllegalArgumentException("wire type " + wire);
                }
                if (field == null) continue;
                ProtoField pf = field.getAnnotation(ProtoField.class);
                if (pf.label() == Message.Label.REPEATED) {
                    Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) field.get(message);
                    if (list == null) {
                        list = new ArrayList<>();
                        field.set(message, list);
                    }
                    list.add(toValue(pf.type(), item, value));
                } else {
                    field.set(message, toValue(pf.type(), field.getType(), value));
                }
            }
            return message;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object toValue(Message.Datatype type, Class<?> javaType, Object raw) {
        switch (type) {
            case STRING: return new String((byte[]) raw, StandardCharsets.UTF_8);
            case BYTES: return ByteString.of((byte[]) raw);
            case MESSAGE: return fromBytes((byte[]) raw, (Class<? extends Message>) javaType);
            case BOOL: return ((Long) raw) != 0;
            case INT64: case UINT64: return raw;
            default: return (int) (long) (Long) raw;
        }
    }

    private static long readVarint(byte[] data, int[] pos) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IllegalArgumentException("malformed varint");
    }
}
