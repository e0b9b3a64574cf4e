package cn.com.dorrario;

/**
 * First step of the init chains: loading it registers the BouncyCastle provider that the SM2/SM4
 * code uses (BouncyCastleInstaller). The task passes on unchanged.
 */
public class CryptoInitializer extends BouncyCastleInstaller implements Transformer {

    @Override
    public Object process(Object input) {
        return input;
    }
}
