package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeLoader {
    private static NativeLoader     instance;
    private static AtomicBoolean libraryLoaded = new AtomicBoolean(false);
    static {
        try {
            // A load failure is logged, not rethrown, so the class still initializes and preload()
            // cannot throw from here.
            System.loadLibrary(StringTable.get(6643));
        } catch (Throwable e) {
            LogHelper2.exceptionWithMessage(StringTable.get(6644), StringTable.get(6645), e);
        }
    }


    public static void preload() {
        // Calling this only forces the class, and with it the static library load, to initialize.
    }


    /**
     * Gets the instance and loads the second library once.
     *
     * @return the instance
     */
    public static NativeLoader getInstance() {
        if (instance == null) {
            synchronized (NativeLoader.class) {
                if (instance == null) {
                    // The second library is loaded only while creating the instance. A failed load
                    // leaves libraryLoaded false but is never retried, because later calls find
                    // instance already set.
                    instance = new NativeLoader();

                    // load lib
                    if (!libraryLoaded.get()) {
                        try {
                            System.loadLibrary(StringTable.get(6646));
                            libraryLoaded.set(true);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }

            }
        }

        return instance;
    }
}
