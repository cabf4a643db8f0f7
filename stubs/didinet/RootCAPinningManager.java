// Replacement for the network library's root-CA pinning manager. The library's own pinned root
// certificates are not in the tree, so the pinning factory and trust manager check the server's chain
// against the system's trusted roots, the same as the system default pair.
package didinet;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class RootCAPinningManager {

    private static volatile RootCAPinningManager sInstance;

    private final X509TrustManager mTrustManager;
    private final SSLSocketFactory mSslSocketFactory;

    private RootCAPinningManager() {
        mTrustManager = systemTrustManager();
        mSslSocketFactory = socketFactory(mTrustManager);
    }

    public static RootCAPinningManager getInstance() {
        if (sInstance == null) {
            synchronized (RootCAPinningManager.class) {
                if (sInstance == null) {
                    sInstance = new RootCAPinningManager();
                }
            }
        }
        return sInstance;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return mSslSocketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        return mTrustManager;
    }

    public SSLSocketFactory getSystemDefaultSslSocketFactory() {
        return mSslSocketFactory;
    }

    public X509TrustManager getSystemDefaultTrustManager() {
        return mTrustManager;
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager among the system's trust managers");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLSocketFactory socketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            return context.getSocketFactory();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
