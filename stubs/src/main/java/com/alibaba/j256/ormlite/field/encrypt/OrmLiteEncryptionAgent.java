/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): what encrypts the
 * fields marked for encryption. */
package com.alibaba.j256.ormlite.field.encrypt;

public interface OrmLiteEncryptionAgent {
}
