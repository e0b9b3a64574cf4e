package cn.com.dorrario;

/**
 * First step of the init chains: loading it registers the BouncyCastle provider
 * (BouncyCastleInstaller), and it makes the session id and nonce that requests are encrypted with.
 */
public class CryptoInitializer extends BouncyCastleInstaller implements Transformer {

    @Override
    public Object process(Object input) {
        DeviceUtils.getSessionId();
        DeviceUtils.getNonce();
        return input;
    }
}
