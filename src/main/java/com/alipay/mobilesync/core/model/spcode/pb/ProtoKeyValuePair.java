/*
 * Wire protobuf message for one string key/value pair with both parts required. The client sync
 * data message uses it for its ext_info extras. Fields are set directly or through fillTagValue
 * with tag 1 for key and 2 for value. equals compares both strings, and hashCode caches a 37-based
 * combination of them.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class ProtoKeyValuePair extends Message {
   public static final int TAG_KEY = 0;
   public static final int TAG_VALUE = 0;
   public static final String DEFAULT_KEY = null;
   public static final String DEFAULT_VALUE = null;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING,
      label = Label.REQUIRED
   )
   public String key;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING,
      label = Label.REQUIRED
   )
   public String value;

   public ProtoKeyValuePair() {
   }

   /**
    * A null source leaves key and value null.
    */
   public ProtoKeyValuePair(ProtoKeyValuePair pair) {
      if(pair != null) {
         this.key = pair.key;
         this.value = pair.value;
      }
   }

   public final ProtoKeyValuePair fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.key = (String)value;
         break;
      case 2:
         // this.value is needed here because the parameter shares the field's name.
         this.value = (String)value;
      }

      return this;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ProtoKeyValuePair)) {
         return false;
      } else {
         ProtoKeyValuePair pair = (ProtoKeyValuePair)other;
         return equals(this.key, pair.key) && equals(this.value, pair.value);
      }
   }

   @Override
   public final int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         byte zero = 0;
         int valueHash;
         int keyHash;
         if(this.key != null) {
            keyHash = this.key.hashCode();
         } else {
            keyHash = 0;
         }

         if(this.value != null) {
            valueHash = this.value.hashCode();
         } else {
            valueHash = zero;
         }

         // For example, key "a" (hash 97) and value "b" (hash 98) give 98 + 97 * 37 = 3687. A null
         // part counts as 0.
         result = valueHash + keyHash * 37;
         this.hashCode = result;
      }

      return result;
   }

   static {
      StringTable.init(ProtoKeyValuePair.class, 1214);
   }
}
