/*
 * Computes Argon2 hashes for jargon2 by mapping its type, version, costs, salt, secret and
 * associated data onto a Bouncy Castle generator. Encoding hashes the password and then formats
 * the costs, salt and hash as one string. Verifying an encoded string parses that string back into
 * the same parameters, recomputes the hash and compares the two in constant time, so every path
 * ends in rawHash.
 */
package app.crypto;

import com.kosprov.jargon2.api.Jargon2;
import com.kosprov.jargon2.spi.Jargon2Backend;
import com.kosprov.jargon2.spi.Jargon2BackendException;

import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

/**
 * The jargon2 backend (found through META-INF/services): Argon2 from Bouncy Castle, and the
 * encoded form "$argon2d$v=19$m=..,t=..,p=..$salt$hash" with unpadded Base64.
 */
public class BouncyCastleBackend implements Jargon2Backend {

    @Override
    public byte[] rawHash(Jargon2.Type type, Jargon2.Version version, int memoryCost, int timeCost, int lanes, int threads, int hashLength, byte[] secret, byte[] ad, byte[] salt, byte[] password, Map<String, Object> options) {
        // Any type other than ARGON2d or ARGON2i falls through to Argon2id.
        int bcType = type == Jargon2.Type.ARGON2d ? Argon2Parameters.ARGON2_d
                : type == Jargon2.Type.ARGON2i ? Argon2Parameters.ARGON2_i : Argon2Parameters.ARGON2_id;
        Argon2Parameters.Builder builder = new Argon2Parameters.Builder(bcType)
                .withVersion(version.getValue())
                .withMemoryAsKB(memoryCost)
                .withIterations(timeCost)
                .withParallelism(lanes)
                .withSalt(salt);
        // A null secret or associated data is left off the builder rather than passed as an empty
        // array.
        if (secret != null) {
            builder.withSecret(secret);
        }
        if (ad != null) {
            builder.withAdditional(ad);
        }
        try {
            Argon2BytesGenerator generator = new Argon2BytesGenerator();
            generator.init(builder.build());
            // The output length is whatever the caller asks for; verifyRaw passes the stored
            // hash's length, so the two match byte for byte.
            byte[] hash = new byte[hashLength];
            generator.generateBytes(password, hash);
            return hash;
        } catch (RuntimeException e) {
            throw new Jargon2BackendException(e);
        }
    }

    @Override
    public String encodedHash(Jargon2.Type type, Jargon2.Version version, int memoryCost, int timeCost, int lanes, int threads, int hashLength, byte[] secret, byte[] ad, byte[] salt, byte[] password, Map<String, Object> options) {
        byte[] hash = rawHash(type, version, memoryCost, timeCost, lanes, threads, hashLength, secret, ad, salt, password, options);
        Base64.Encoder encoder = Base64.getEncoder().withoutPadding();
        // With type argon2d, m=4096, t=1 and p=1, this gives
        // "$argon2d$v=<version>$m=4096,t=1,p=1$<salt>$<hash>", where both fields are unpadded
        // Base64.
        return "$" + type.getValue() + "$v=" + version.getValue() + "$m=" + memoryCost + ",t=" + timeCost + ",p=" + lanes
                + "$" + encoder.encodeToString(salt) + "$" + encoder.encodeToString(hash);
    }

    @Override
    public boolean verifyRaw(Jargon2.Type type, Jargon2.Version version, int memoryCost, int timeCost, int lanes, int threads, byte[] rawHash, byte[] secret, byte[] ad, byte[] salt, byte[] password, Map<String, Object> options) {
        byte[] hash = rawHash(type, version, memoryCost, timeCost, lanes, threads, rawHash.length, secret, ad, salt, password, options);
        // MessageDigest.isEqual takes the same time however early the arrays differ, and it
        // returns false when their lengths differ.
        return MessageDigest.isEqual(hash, rawHash);
    }

    @Override
    public boolean verifyEncoded(String encodedHash, int threads, byte[] secret, byte[] ad, byte[] password, Map<String, Object> options) {
        // Because the string starts with "$", splitting gives an empty first part and then type,
        // version, costs, salt and hash, six parts in all.
        String[] parts = encodedHash.split("\\$");
        if (parts.length != 6) {
            throw new Jargon2BackendException("Malformed encoded hash");
        }
        Jargon2.Type type = null;
        for (Jargon2.Type t : Jargon2.Type.values()) {
            if (t.getValue().equals(parts[1])) {
                type = t;
            }
        }
        Jargon2.Version version = null;
        for (Jargon2.Version v : Jargon2.Version.values()) {
            if (("v=" + v.getValue()).equals(parts[2])) {
                version = v;
            }
        }
        if (type == null || version == null) {
            throw new Jargon2BackendException("Malformed encoded hash");
        }
        int memoryCost = 0, timeCost = 0, lanes = 0;
        // Each part of "m=..,t=..,p=.." loses its two-character prefix and is parsed as an int, so
        // "t=3" sets timeCost to 3. A non-numeric value throws NumberFormatException, which is not
        // wrapped, and a missing parameter stays 0.
        for (String param : parts[3].split(",")) {
            int value = Integer.parseInt(param.substring(2));
            if (param.startsWith("m=")) {
                memoryCost = value;
            } else if (param.startsWith("t=")) {
                timeCost = value;
            } else if (param.startsWith("p=")) {
                lanes = value;
            }
        }
        Base64.Decoder decoder = Base64.getDecoder();
        // The Base64 decoder accepts the unpadded text produced by encodedHash. parts[5] is the
        // stored hash and parts[4] is the salt.
        return verifyRaw(type, version, memoryCost, timeCost, lanes, threads, decoder.decode(parts[5]), secret, ad, decoder.decode(parts[4]), password, options);
    }
}
