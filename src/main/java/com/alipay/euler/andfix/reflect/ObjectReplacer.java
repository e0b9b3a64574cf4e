/*
 * A lazily created singleton that forwards replace calls to a FieldCopier and throws
 * ReplaceException when no copier is set.
 */
package com.alipay.euler.andfix.reflect;

import app.scanner.StringTable;

public class ObjectReplacer {
    private ObjectReplacer() {
        initialize();
    }
    
    private FieldCopier copier;
    
    private void initialize() {
    }

    public static ObjectReplacer getInstance() {
        return Holder.instance;
    }
    
    /**
     * Class initialisation of the holder creates the instance once, on the first getInstance call.
     */
    private static class Holder {
        static ObjectReplacer instance = new ObjectReplacer();
    }
    
    public void replace(Object src, Object dest) {
        if (copier == null) {
            throw new com.alipay.euler.andfix.a.ReplaceException(StringTable.get(45635));
        }
        copier.copy(src, dest);
    }
}
