/*
 * Maps numeric opcodes to sync handler objects, building each handler on first request and caching
 * it so later lookups return the same object. One lazily created, process-wide instance holds the
 * cache. getHandler checks the cache, falls back to createHandler, and stores only non-null
 * results, so an unrecognised opcode is logged and yields null on every call.
 */
package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates and caches one sync handler per opcode.
 */
public final class HandlerFactory {
     /**
      * Declared volatile so that a thread reading the field outside the lock sees a fully
      * constructed factory.
      */
     private static volatile HandlerFactory instance = null;

     private HandlerFactory() {
     }

     public static HandlerFactory getInstance() {
         // The first check skips locking once the instance exists. The second check inside the
         // lock stops two threads that both saw null from each creating a factory.
         if (instance == null) {
             synchronized (HandlerFactory.class) {
                 if (instance == null) {
                     instance = new HandlerFactory();
                 }
             }
         }
         return instance;
     }

     /**
      * Keys are the opcode's decimal text, e.g. 6005 becomes "6005". Values are shared by every
      * caller of getHandler.
      */
     private final Map<String, BaseSyncHandler<?>> handlers = new ConcurrentHashMap();

     /**
      * Returns a new handler for each of the eleven listed opcodes. Any other opcode gets a debug
      * log line holding the opcode and a null result.
      */
     private static BaseSyncHandler createHandler(int opcode) {
         BaseSyncHandler instance;
         switch (opcode) {
             case 2001:
                 instance = new Opcode2001Handler();
                 break;
             case 5002:
                 instance = new UplinkAckHandler();
                 break;
             case 2005:
                 instance = new Opcode2005Handler();
                 break;
             case 2007:
                 instance = new Opcode2007Handler();
                 break;
             case 6002:
                 instance = new ServerPushHandler();
                 break;
             case 6005:
                 instance = new Opcode6005Handler();
                 break;
             case 7001:
                 instance = new Opcode7001Handler();
                 break;
             case 2009:
                 instance = new SyncNotifyHandler();
                 break;
             case 2011:
                 instance = new SyncDataHandler();
                 break;
             case 2013:
                 instance = new PrincipalSwitchHandler();
                 break;
             case 9001:
                 instance = new Opcode9001Handler();
                 break;
             default:
                 String opcodeText = String.valueOf(opcode);
                 String message = StringTable.get(108963).concat(opcodeText);
                 LogUtils.d(StringTable.get(108964), message);
                 instance = null;
                 break;
         }
         return instance;
     }

     public final BaseSyncHandler getHandler(int opcode) {
         // Example: the first getHandler(6005) misses the map, builds an Opcode6005Handler and
         // stores it under "6005", and the second call returns that same object. getHandler(1234)
         // stores nothing, so it logs and returns null each time.
         BaseSyncHandler handler = handlers.get(String.valueOf(opcode));
         if (handler == null) {
             BaseSyncHandler createHandler = createHandler(opcode);
             if (createHandler != null) {
                 handlers.put(String.valueOf(opcode), createHandler);
                 return createHandler;
             }
             return createHandler;
         }
         return handler;
     }
 }
