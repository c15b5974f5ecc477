/*
 * Builds a TLS SSLSocketFactory whose trust manager hands every certificate check to the
 * platform's default X509 trust manager. Each access of sslSocketFactory creates a fresh
 * SSLContext, and each getTrustManager call returns a new manager.
 */
package com.valdevik.common.base.net.ssl

import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslUtils {
    val sslSocketFactory: SSLSocketFactory
        /**
         * Synchronized, and builds a new SSLContext each time, with default key managers and the
         * default source of randomness.
         */
        @Synchronized get() {
            try {
                val sSLContext = SSLContext.getInstance("TLS")
                sSLContext.init(null, arrayOf<TrustManager>(getTrustManager()), null)
                return sSLContext.socketFactory
            } catch (e: GeneralSecurityException) {
                // A GeneralSecurityException is turned into an AssertionError with no message.
                throw AssertionError()
            }
        }

    @Synchronized
    fun getTrustManager(): X509TrustManager {
        return TrustAllManager()
    }

    /**
     * Its constructor picks the first X509TrustManager from a factory initialised with the default
     * KeyStore.
     */
    class TrustAllManager : X509TrustManager {
        // Certificate chains are checked by the platform's default trust manager
        private val defaultTrustManager: X509TrustManager = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()

        /**
         * Returns an empty array instead of the default manager's issuers.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(x509Certificates: Array<out X509Certificate>, authType: String) {
            defaultTrustManager.checkServerTrusted(x509Certificates, authType)
        }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(x509Certificates: Array<out X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(x509Certificates, authType)
        }
    }
}
