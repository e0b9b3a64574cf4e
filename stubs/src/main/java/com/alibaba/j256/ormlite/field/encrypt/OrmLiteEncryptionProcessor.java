/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): holds the agent
 * that encrypts marked fields. */
package com.alibaba.j256.ormlite.field.encrypt;

public class OrmLiteEncryptionProcessor {
    private static OrmLiteEncryptionAgent agent;

    public static void setOrmLiteEncryptionAgent(OrmLiteEncryptionAgent ormLiteEncryptionAgent) {
        agent = ormLiteEncryptionAgent;
    }
}
