/*
 * Lazily creates one shared factory that maps a numeric opcode to its handler and caches each
 * handler under the opcode's decimal string. Callers use getInstance and then getHandler, and
 * createHandler runs only on a cache miss. An unknown opcode gives null and is never cached, so it
 * is logged again on every request.
 */
package com.mpaas.mobile.rome.syncservice.downstream;

import app.scanner.StringTable;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 下行指令处理工厂类，用于初始化下行指令处理和获取各下行协议的对应处理者
 */
public class HandlerFactory {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile HandlerFactory instance;
    /**
     * Keyed by String.valueOf(opcode), e.g. 2001 is stored under "2001".
     */
    private Map<String, BaseDataHandler<?>> handlers = new HashMap<>();

    private HandlerFactory() {
    }

    public static HandlerFactory getInstance() {
        if (instance == null) {
            synchronized (HandlerFactory.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new HandlerFactory();
                }
            }
        }
        return instance;
    }

    private static BaseDataHandler createHandler(int i) {
        BaseDataHandler handler;
        switch (i) {
            case 2001 :
                handler = new Opcode2001Handler();
                break;
            case 5002 :
                handler = new Opcode5002Handler();
                break;
            case 8001 :
                handler = new Opcode8001Handler();
                break;
            // Any opcode other than 2001, 5002 or 8001 is logged with the opcode appended, and
            // null is returned.
            default :
                String opcode = String.valueOf(i);
                String message = StringTable.get(113008).concat(opcode);
                SyncLogger.debug(StringTable.get(113009), message);
                handler = null;
                break;
        }
        return handler;
    }

    /**
     * 根据传入的opcode生成及获取对应Handler，进行获取前会判断缓存中是否已存在，存在则直接从缓存获取
     * @param i
     * 				判断的opcode值
     *
     * @return i与各协议opcode一致时返回对应的Handler，
     * 			其他情况则返回null
     */
    public final BaseDataHandler getHandler(int i) {
        BaseDataHandler handler = handlers.get(String.valueOf(i));
        if (handler == null) {
            handler = createHandler(i);
            // Only non-null handlers are stored, so repeat calls with a known opcode return the
            // same object.
            if (handler != null) {
                handlers.put(String.valueOf(i), handler);
            }
        }
        return handler;
    }
}
