/*
 * Registers a Bouncy Castle security provider once, when this class is first loaded, unless a
 * provider is already installed under the looked-up name.
 */
package cn.com.dorrario;

import java.security.Security;

import org.bouncycastle.bangsun.jce.provider.BouncyCastleProvider;

import strings.StringTable;

public class BouncyCastleInstaller {

    static {
        try {
            if (Security.getProvider(StringTable.get(13211)) == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
        } catch (Throwable t) {
            // A failure is only printed, so loading the class never fails because of provider
            // setup.
            t.printStackTrace();
        }
    }
}
