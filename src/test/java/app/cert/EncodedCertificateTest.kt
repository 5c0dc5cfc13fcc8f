/*
 * Checks that EncodedCertificate survives Java serialization. The test builds a self-signed RSA
 * certificate with Bouncy Castle, wraps its encoded bytes, writes the wrapper to an object stream
 * and reads it back. It then compares equality, hash code and the raw bytes.
 */
package app.cert

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class EncodedCertificateTest {
    @Test
    fun aCertificateReadBackFromJavaSerializationIsTheSameCertificate() {
        // A new 2048-bit key is generated on every run, so the certificate bytes differ each time.
        // The test compares a round trip, never fixed values.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=Test")
        // Issuer and subject are the same name, so the certificate is self-signed. It has serial 1
        // and is valid from time 0 to 86,400,000 ms (one day) later.
        val encoded = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(0), Date(86_400_000), name, keys.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)).encoded
        val certificate = EncodedCertificate(encoded)
        // writeObject throws NotSerializableException unless EncodedCertificate is Serializable.
        val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(certificate) } }.toByteArray()
        val read = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as EncodedCertificate
        // Equality and hash code must both hold for a copy that shares no object with the
        // original.
        assertEquals(certificate, read)
        assertEquals(certificate.hashCode(), read.hashCode())
        assertArrayEquals(encoded, read.encoded)
    }
}
