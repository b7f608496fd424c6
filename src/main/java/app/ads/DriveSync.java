/*
 * Keeps six kinds of local app data (the DriveConstants types) in step with per-type Google Drive
 * folders, and encrypts every payload with a key derived from the sync account name. A batch sync
 * starts with startSync, which lists a folder. diffAndSync then splits ids into download and
 * upload lists, which are walked through a shared SyncState, and advanceSync moves on to the type
 * with the next higher order. A single-item sync goes through syncItem and uploadOrUpdate and ends
 * in a ResultCallback chain. All state is static: the Drive service, the account, the syncing flag
 * and keyCache. initDriveService must run before any direct Drive call.
 */
package app.ads;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import co.caldeto.diary.activity.DiaryActivity;
import co.caldeto.diary.sync.SynchronizationReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.kosprov.jargon2.api.Jargon2;
import com.kosprov.jargon2.spi.Jargon2BackendException;

import app.cache.BlobDao;
import app.cache.SettingsDao;
import app.cache.FileCache;
import app.cache.SyncEventDao;
import app.cache.RecordDao;
import app.cache.TreeNodeDao;
import app.callback.ExportCallback;
import app.callback.ResultCallback;
import model.AdConstants;
import app.constants.Argon2KeyType;
import app.constants.KeyType;
import app.constants.Pbkdf2KeyType;
import app.db.Entity;
import app.db.Entry;
import app.db.Item;
import app.db.MediaItem;
import app.db.Task2;
import app.db.SampleEntity;
import app.db.SyncEvent;
import app.db.TaskEntity;
import app.errors.DecryptionException;
import app.errors.InsufficientMemoryException;
import app.query.BlobQuery;
import app.query.EntryQuery;
import app.query.MediaQuery;
import app.query.FolderQuery;
import app.query.SettingsFilter;
import app.query.SyncEventQuery;
import app.res.StringIds;
import app.res.StringIds2;
import app.settings.AppSettings;
import app.sync.DriveConstants;
import strings.LocalizedStrings;
import strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class DriveSync {

    private static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(Z3.a_2.a(-113058355559187L));
    /**
     * Signed-in account. setAccount sets it, and every isSignedIn call overwrites it.
     * initDriveService reads its Android account, so it must be non-null by then.
     */
    private static GoogleSignInAccount account;
    private static Drive driveService;
    /**
     * One generator serves salts, IVs and the random numeric suffixes that keep cache file names
     * apart.
     */
    private static SecureRandom random = new SecureRandom();
    /**
     * True while a periodic run is in progress, and runPeriodicSync does nothing while it is set.
     * It is cleared on cancellation, when the sync account is missing, when progress reaches 99,
     * and by the periodic error callback.
     */
    private static AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * When true, finishSync returns without calling AppUtils.notifyFinished; the sync steps
     * themselves still run.
     */
    private static AtomicBoolean syncDisabled = new AtomicBoolean(false);
    /**
     * Shared Jackson factory behind every serialize and parse method, so the writers and readers
     * use the same settings.
     */
    private static JsonFactory jsonFactory = new JsonFactory();

    // Derived keys per key type id, keyed by the encoded salt
    private static Map keyCache = new HashMap();

    /**
     * Rebuilds a TaskEntity from JSON written by serializeSetting, matching each field name
     * against the same name constants. Only FIELD_NAME tokens are acted on, so unknown fields and
     * structural tokens are passed over. Any parse failure is rethrown unchecked.
     */
    public static TaskEntity parseJsonRecord(String json) {
        try {
            TaskEntity e = new TaskEntity();
            JsonParser jp = jsonFactory.createParser(json);
            // Reads tokens until the parser reports itself closed at the end of input. Missing
            // fields keep the defaults of a new TaskEntity.
            while (!jp.isClosed()) {
                JsonToken t = jp.nextToken();
                if (JsonToken.FIELD_NAME.equals(t)) {
                    String f = jp.getCurrentName();
                    // Moves from the field name to its value token, so the getters below read the
                    // value rather than the name.
                    jp.nextToken();
                    if (Z3.a_2.a(-106869307685651L).equals(f)) {
                        e.id = jp.getLongValue();
                    } else if (Z3.a_2.a(-106907962391315L).equals(f)) {
                        // serializeSetting writes 0 for a null ownerId, so a 0 here is left unset
                        // and the field keeps its default. The priority and position branches
                        // below do the same.
                        long l = jp.getLongValue();
                        if (l != 0) {
                            e.ownerId = l;
                        }
                    } else if (Z3.a_2.a(-106972386900755L).equals(f)) {
                        e.title = jp.getValueAsString();
                    } else if (Z3.a_2.a(-107019631541011L).equals(f)) {
                        e.createdAt = new Date(jp.getLongValue());
                    } else if (Z3.a_2.a(-107071171148563L).equals(f)) {
                        e.done = jp.getBooleanValue();
                    } else if (Z3.a_2.a(-107105530886931L).equals(f)) {
                        e.note = jp.getValueAsString();
                    } else if (Z3.a_2.a(-107174250363667L).equals(f)) {
                        int i = jp.getIntValue();
                        if (i != 0) {
                            e.priority = i;
                        }
                    } else if (Z3.a_2.a(-107273034611475L).equals(f)) {
                        int i = jp.getIntValue();
                        if (i != 0) {
                            e.position = i;
                        }
                    } else if (Z3.a_2.a(-107311689317139L).equals(f)) {
                        e.dueDate = new Date(jp.getLongValue());
                    }
                }
            }
            return e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads a SampleEntity back from a cache file written by writeMediaFile. The payload comes
     * back as decoded binary, and latitude and longitude are narrowed from double to float. Any
     * failure becomes a RuntimeException, so a partly filled entity is never returned.
     */
    public static SampleEntity readRecordFile(File file) {
        SampleEntity d = new SampleEntity();
        try {
            JsonParser jp = jsonFactory.createParser(file);
            while (!jp.isClosed()) {
                JsonToken t = jp.nextToken();
                if (JsonToken.FIELD_NAME.equals(t)) {
                    String f = jp.getCurrentName();
                    jp.nextToken();
                    if (Z3.a_2.a(-110142072765203L).equals(f)) {
                        d.id = jp.getLongValue();
                    } else if (Z3.a_2.a(-110176432503571L).equals(f)) {
                        d.timestamp = jp.getLongValue();
                    } else if (Z3.a_2.a(-110210792241939L).equals(f)) {
                        d.payload = jp.getBinaryValue();
                    } else if (Z3.a_2.a(-110258036882195L).equals(f)) {
                        d.latitude = (float) jp.getDoubleValue();
                    } else if (Z3.a_2.a(-110305281522451L).equals(f)) {
                        d.longitude = (float) jp.getDoubleValue();
                    } else if (Z3.a_2.a(-110356821130003L).equals(f)) {
                        d.active = jp.getBooleanValue();
                    } else if (Z3.a_2.a(-110386885901075L).equals(f)) {
                        d.recordedAt = new Date(jp.getLongValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return d;
    }

    /**
     * Derives an Argon2 key for a salt and records it in two places. In memory it goes under
     * keyCache[type id][Base64 salt]; on disk it is appended to the given set, and the whole set
     * is stored under the type id plus a suffix. Returns the pair (salt, key). A null salt means
     * one is chosen here.
     */
    private static Map.Entry createAndStoreKey(String accountName, Argon2KeyType keyType, Set keys, byte[] salt) {
        final SharedPreferences prefs = AdUtils.getSecurePrefs();
        int derivationTypeId = keyType.id();

        // With no salt given, a salt left in the legacy preference is used if it decodes and has
        // the type's key length; otherwise a new random salt of that length is made.
        if(salt == null) {
            // A salt saved by an older version is reused once and then dropped
            String savedSalt = prefs.getString(LocalizedStrings.get(-133395025705747L), null);
            if (savedSalt != null) {
                try {
                    salt = AppUtils.decodeBytes(savedSalt);
                    if (salt.length != keyType.keyLength()) {
                        salt = new byte[keyType.keyLength()];
                        random.nextBytes(salt);
                    }
                } catch (Exception e) {
                    // A legacy salt that fails to decode is replaced by random bytes as well, so a
                    // bad stored value never stops key creation.
                    salt = new byte[keyType.keyLength()];
                    random.nextBytes(salt);
                }
                // The legacy preference is removed whether its value was used or replaced, so it
                // is read at most once.
                prefs.edit().remove(LocalizedStrings.get(-133395025705747L)).apply();
            } else {
                salt = new byte[keyType.keyLength()];
                random.nextBytes(salt);
            }
        }
        // May throw InsufficientMemoryException or a Jargon2 backend error. It runs before
        // anything is cached or stored, so such a failure leaves keyCache and the preferences
        // untouched.
        Key key = deriveArgon2Key(accountName, salt, keyType.memoryCost(), keyType.timeCost());
        Map entries;
        if(keyCache.get(derivationTypeId) != null) {
            entries = (Map) keyCache.get(derivationTypeId);
        } else {
            entries = new HashMap();
        }
        // encodedKey is the Base64 salt and is the map key. encodedFile, below, is the Base64 key
        // material.
        String encodedKey = AppUtils.base64Encode(salt);
        entries.put(encodedKey, key);
        keyCache.put(derivationTypeId, entries);

        String encodedFile = AppUtils.base64Encode(key.getEncoded());
        // The stored entry joins salt and key through a format constant. loadOrCreateKey and
        // resolveKey split it on a separator constant and take part 0 as the salt and part 1 as
        // the key.
        String keyString = String.format(Locale.ENGLISH, Z3.a_2.a(-112109167786771L), encodedKey, encodedFile);
        keys.add(keyString);
        // The whole set passed in is written back. Callers pass their list after removing bad
        // entries, so this write also drops those entries from storage.
        prefs.edit().putStringSet(derivationTypeId + Z3.a_2.a(-112134937590547L), keys).apply();
        return new AbstractMap.SimpleEntry(salt, key);
    }

    /**
     * Chooses the salt and key to encrypt with. Unless sync is pinned to this same account, a
     * fresh salt is derived on every call and nothing is cached or stored. Otherwise it reuses a
     * cached key, then the first valid stored entry, and only then derives and stores a new one.
     */
    private static Map.Entry loadOrCreateKey(String accountName, Argon2KeyType keyType) {
        // Three conditions send the call to an unstored key: settings not pinned, no sync account,
        // or a different account name. In that case every payload gets its own salt, and
        // resolveKey later derives each key again from the header.
        if(!AppSettings.getSettings().pinned || AppSettings.getSyncAccount() == null || !AppSettings.getSyncAccount().equals(accountName)) {
            byte[] salt = new byte[keyType.keyLength()];
            random.nextBytes(salt);
            SecretKey key = deriveArgon2Key(accountName, salt, keyType.memoryCost(), keyType.timeCost());
            return new AbstractMap.SimpleEntry(salt, key);
        }
        int derivationTypeId = keyType.id();
        byte[] salt;
        // Takes the first salt in the cached map. That map is a HashMap, so when several salts are
        // cached, which one is reused is not defined.
        if (keyCache.get(derivationTypeId) != null && ((Map) keyCache.get(derivationTypeId)).size() > 0) {
            Map keys = (Map) keyCache.get(derivationTypeId);
            String encodedSalt = (String) keys.keySet().iterator().next();
            salt = AppUtils.decodeBytes(encodedSalt);
            SecretKey key = (SecretKey) keys.get(encodedSalt);
            return new AbstractMap.SimpleEntry(salt, key);
        }
        SharedPreferences prefs = AdUtils.getSecurePrefs();
        Set keysSet = prefs.getStringSet(derivationTypeId + Z3.a_2.a(-112134937590547L), new HashSet());

        // Works on a copy so that bad entries can be removed through the iterator without changing
        // the set the preferences returned.
        List keys = new ArrayList(keysSet);
        if (!keys.isEmpty()) {
            Map keyMap = new HashMap();
            // A new map replaces the cache slot, which the check above found missing or empty.
            // Only the one entry returned below is put into it.
            keyCache.put(derivationTypeId, keyMap);
            // Set when a stored entry passed the checks but could not be turned into a key
            boolean usedOld = false;
            ListIterator iterator = keys.listIterator();
            while (iterator.hasNext()) {
                String keySalt;
                byte[] keyBytes;
                try {
                    String metadataString = (String) iterator.next();
                    String[] keyData = metadataString.split(Z3.a_2.a(-112018973473555L));
                    keySalt = keyData[0];
                    salt = AppUtils.decodeBytes(keySalt);
                    keyBytes = AppUtils.decodeBytes(keyData[1]);
                    // 32 bytes matches hashLength(32) in deriveArgon2Key. An entry whose salt
                    // length differs from the type's key length is also dropped.
                    if (salt.length != keyType.keyLength() || keyBytes.length != 32) {
                        iterator.remove();
                        continue;
                    }
                } catch (Exception e) {
                    iterator.remove();
                    if (AppSettings.isDebug()) {
                        log.error(Z3.a_2.a(-112044743277331L), e);
                    }
                    continue;
                }
                try {
                    // Returns on the first entry that builds a key, so later stored entries are
                    // neither checked nor cached here. resolveKey loads all of them when it needs
                    // a particular salt.
                    SecretKey key = new SecretKeySpec(keyBytes, Z3.a_2.a(-112027563408147L));
                    keyMap.put(keySalt, key);
                    return new AbstractMap.SimpleEntry(salt, key);
                } catch (Exception e) {
                    iterator.remove();
                    usedOld = true;
                    if (AppSettings.isDebug()) {
                        log.error(Z3.a_2.a(-112044743277331L), e);
                    }
                }
            }
            // If no entry got as far as a failed key build, a new key is derived and the cleaned
            // list is stored with it. If one did, the method returns null instead of creating a
            // key.
            if (!usedOld) {
                return createAndStoreKey(accountName, keyType, new HashSet(keys), null);
            }
            return null;
        }
        // No stored entries: a key is derived and stored starting from an empty set.
        return createAndStoreKey(accountName, keyType, new HashSet(keys), null);
    }

    /**
     * Finds the key for the salt read from a payload header. When sync is not pinned to this
     * account, the key is derived again every time. Otherwise the cache is tried, then every
     * stored entry is loaded into the cache, and only if none matches is the key derived for this
     * exact salt and stored.
     */
    private static SecretKey resolveKey(String accountName, byte[] salt, Argon2KeyType keyType) {
        if(!AppSettings.getSettings().pinned || AppSettings.getSyncAccount() == null || !AppSettings.getSyncAccount().equals(accountName)) {
            return deriveArgon2Key(accountName, salt, keyType.memoryCost(), keyType.timeCost());
        }
        int derivationTypeId = keyType.id();
        String encodedSalt = AppUtils.base64Encode(salt);
        // Cache hit: keyCache maps the type id to a map from Base64 salt to key, so lookups
        // compare the encoded strings, not the byte arrays.
        if (keyCache.get(derivationTypeId) != null && ((Map) keyCache.get(derivationTypeId)).get(encodedSalt) != null) {
            return (SecretKey) ((Map) keyCache.get(derivationTypeId)).get(encodedSalt);
        }
        SharedPreferences prefs = AdUtils.getSecurePrefs();
        Set keysSet = prefs.getStringSet(derivationTypeId + Z3.a_2.a(-112134937590547L), new HashSet());

        List keys = new ArrayList(keysSet);
        // Unlike loadOrCreateKey, this loop goes through all stored entries and caches every valid
        // one. A later call for any known salt then skips both the preferences and Argon2.
        if (!keys.isEmpty()) {
            Map keyMap = (Map) keyCache.get(derivationTypeId);
            if(keyMap == null) {
                keyMap = new HashMap();
            }
            ListIterator iterator = keys.listIterator();
            while (iterator.hasNext()) {
                try {
                    String metadataString = (String) iterator.next();
                    String[] keyData = metadataString.split(Z3.a_2.a(-112053333211923L));
                    String keySalt = keyData[0];
                    byte[] keySaltBytes = AppUtils.decodeBytes(keySalt);
                    byte[] keyBytes = AppUtils.decodeBytes(keyData[1]);
                    if (keySaltBytes.length != keyType.keyLength() || keyBytes.length != 32) {
                        iterator.remove();
                        continue;
                    }
                    SecretKey key = new SecretKeySpec(keyBytes, Z3.a_2.a(-112061923146515L));
                    keyMap.put(keySalt, key);
                } catch (Exception e) {
                    iterator.remove();
                    if (AppSettings.isDebug()) {
                        log.error(Z3.a_2.a(-112079103015699L), e);
                    }
                }
            }
            // The map is put back even when only part of it loaded, so the entries that loaded are
            // found in memory next time.
            keyCache.put(derivationTypeId, keyMap);
            if(keyMap.get(encodedSalt) != null) {
                return (SecretKey) keyMap.get(encodedSalt);
            }
            // The derivation uses the header's own salt, so the key matches the one the payload
            // was encrypted with, and storing it makes the next lookup for this salt a cache hit.
            return (SecretKey) createAndStoreKey(accountName, keyType, new HashSet(keys), salt).getValue();
        }
        return (SecretKey) createAndStoreKey(accountName, keyType, new HashSet(keys), salt).getValue();
    }

    public static GoogleSignInAccount getAccount() {
        return account;
    }

    public static void setAccount(GoogleSignInAccount account) {
        DriveSync.account = account;
    }

    /**
     * Sorts a sign-in or authorization failure by kind. Network, cancel, internal and two numeric
     * ApiException codes are ignored. SIGN_IN_REQUIRED and UserRecoverableAuthIOException turn off
     * pinned sync and set a boolean preference. Every other failure is logged. finishSync runs in
     * every case.
     */
    public static void handleSignInError(Exception e) {
        if(e instanceof ApiException) {
            ApiException ae = (ApiException)e;
            if(ae.getStatusCode() != CommonStatusCodes.NETWORK_ERROR && ae.getStatusCode() != CommonStatusCodes.CANCELED && ae.getStatusCode() != CommonStatusCodes.INTERNAL_ERROR && ae.getStatusCode() != 12501 && ae.getStatusCode() != 1507) {
                if(ae.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                    Task2 settings = AppSettings.getSettings();
                    // With pinned false, isSignedIn returns false, so periodic sync stops, and the
                    // key methods stop using stored keys.
                    settings.pinned = false;
                    SettingsDao.getInstance().update(settings);
                    PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext()).edit().putBoolean(StringDecoder.decode(-5920396360467L), true).apply();
                }
                else {
                    log.error(Z3.a_2.a(-103914370186003L), e);
                }
            }
        }
        else if(e instanceof UserRecoverableAuthIOException) {
            Task2 settings = AppSettings.getSettings();
            settings.pinned = false;
            SettingsDao.getInstance().update(settings);
            PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext()).edit().putBoolean(StringDecoder.decode(-5920396360467L), true).apply();
        }
        else {
            log.error(Z3.a_2.a(-103935845022483L), e);
        }
        // Runs even for the ignored codes, so the finished notification always fires after a
        // sign-in error.
        finishSync();
    }

    /**
     * Builds the Drive client from an OAuth2 credential for the same two scopes isSignedIn checks.
     * account must already be set, for example by isSignedIn, or reading its Android account
     * fails.
     */
    public static void initDriveService() {
        List scopes =
                new ArrayList(2);
        scopes.add(StringDecoder.decode(-21949214309139L));
        scopes.add(StringDecoder.decode(-22146782804755L));
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(AppSettings.getContext(), scopes);
        credential.setSelectedAccount(getAccount().getAccount());

        driveService = new Drive.Builder(
                new NetHttpTransport(),
                new GsonFactory(), credential)
                .setRootUrl(System.getProperty("drive.root.url", "http://127.0.0.1/"))
                .build();
    }

    /**
     * Holds the state of one DriveConstants type during a batch sync. It is created by startSync
     * or createRemoteFolder and passed unchanged through every download and upload step.
     */
    public static class SyncState {

        public DriveConstants type;
        /**
         * Drive id of this type's folder; new uploads are created with it as their parent.
         */
        public String folderId;
        /**
         * Local id mapped to the remote modified time. Only files with size above 0 appear here,
         * so an empty remote file counts as missing and is uploaded again.
         */
        public Map remoteModified;
        public Map localModified;
        /**
         * Local id mapped to Drive file id for every file with a numeric name, empty ones
         * included. A found id makes an upload update that file; a null id makes it create a new
         * one.
         */
        Map remoteIds;
        /**
         * Ids to fetch and to push, both filled by diffAndSync. downloadIndex and uploadIndex
         * point at the item being handled.
         */
        public List toDownload;
        public List toUpload;
        /**
         * Checked at the start of each step. Once set, the run stops, clears syncing and calls
         * finishSync.
         */
        public AtomicBoolean cancelFlag;
        /**
         * When false, the MEDIA type is skipped completely while AppUtils reports a mobile
         * connection.
         */
        public boolean force;
        public int downloadIndex;
        public int uploadIndex;
        // Set by an item that a next one follows; diffAndSync starts that one once this one has
        // returned, so the stack does not grow with the number of items.
        boolean nextDownload;
        boolean nextUpload;
        /**
         * Collects downloaded META events until applyPending runs them. It sorts them by
         * entityType, highest first, and never returns 0, so events of equal type are all kept
         * instead of being merged as duplicates.
         */
        public TreeSet pending = new TreeSet(new Comparator<SyncEvent>() {
            @Override
            public int compare(SyncEvent lhs, SyncEvent rhs) {
                // Example: lhs type 3 and rhs type 5 give 5 - 3 = 2, so the type 5 event sorts
                // before the type 3 event.
                int result = (int)(rhs.entityType - lhs.entityType);
                if(result != 0) return result;
                return -1;
            }
        });
        /**
         * Receives integer progress values from computeProgress.
         */
        public ExportCallback progressCallback;
        /**
         * Receives a DecryptionException when no sync account is set. advanceSync passes both
         * callbacks on to the next type.
         */
        public ExportCallback completionCallback;
    }

    /**
     * Always reports the remote item. When the remote copy is newer and has a different parent,
     * syncById first walks the remote parent's chain through ownerId, so the folders exist locally
     * before the item is handed on.
     */
    public static void resolveConflict(final Item local,
                                       final Item remote,
                                       final ResultCallback callback,
                                       final ExportCallback errorCallback) throws IOException {
        if(remote.getModifiedAt().after(local.getModifiedAt()) &&
            remote.getParentId() != null && !remote.getParentId().equals(local.getParentId())) {
            syncById(remote.getParentId(), new ResultCallback() {
                @Override
                public void onResult(Object result) throws IOException {
                    callback.onResult(remote);
                }
            }, errorCallback);
        }
        else {
            callback.onResult(remote);
        }
    }

    /**
     * Runs one download step. It checks for cancellation and reports progress, then skips or
     * fetches the item at downloadIndex and hands it to processDownloaded. The next item is not
     * started here; processDownloaded raises nextDownload and diffAndSync's loop picks it up.
     */
    private static void downloadItem(final SyncState syncState) throws IOException {
        if(syncState.cancelFlag != null && syncState.cancelFlag.get()) {
            syncing.set(false);
            finishSync();
            return;
        }
        if(syncState.progressCallback != null) {
            int progress = computeProgress(syncState);
            syncState.progressCallback.onResult(progress);
        }

        // TASK items are never downloaded. The step goes straight to uploads, and uploadNext in
        // turn skips TASK whenever the remote folder holds any non-empty file.
        if(syncState.type.equals(DriveConstants.TASK)) {
            if(!syncState.toUpload.isEmpty()) {
                uploadNext(syncState);
            }
            else {
                advanceSync(syncState);
            }
            return;
        }

        // Going straight to advanceSync skips both the downloads and the uploads of MEDIA for this
        // run, not just this one item.
        if(syncState.type.equals(DriveConstants.MEDIA) && !syncState.force && AppUtils.isMobileConnected()) {
            advanceSync(syncState);
            return;
        }

        Long fileId = (Long)syncState.toDownload.get(syncState.downloadIndex);

        String driveFileId = (String) syncState.remoteIds.get(fileId);
        byte[] encryptedBytes = null;
        File encryptedFile = null;
        // The three file-backed types are fetched into a cache file and later decrypted as a
        // stream; the JSON types are read fully into memory.
        if(syncState.type.equals(DriveConstants.RECORD) || syncState.type.equals(DriveConstants.SAMPLE) || syncState.type.equals(DriveConstants.MEDIA)) {
            encryptedFile = downloadToFile(driveFileId);
        } else {
            encryptedBytes = downloadBytes(driveFileId);
        }

        processDownloaded(encryptedBytes, encryptedFile, syncState);
    }

    /**
     * Decrypts one downloaded item, parses it for its type and inserts or updates the local row.
     * Then it either queues the next download or ends the download phase. A null decryption
     * result, meaning an unknown or unusable header, skips the item. A padding failure throws
     * DecryptionException out of this step.
     */
    private static void processDownloaded(byte[] encryptedBytes, File encryptedFile, final SyncState syncState) throws IOException {
        Long s;
        s = (Long)syncState.toDownload.get(syncState.downloadIndex);
        // Whether the id already has a local date decides between insert and update for every
        // type.
        boolean existingEntry = syncState.localModified.containsKey(s);

        // Without a sync account no key can be derived. The whole run stops and the completion
        // callback gets a DecryptionException.
        if (AppSettings.getSyncAccount() == null) {
            syncing.set(false);
            if(syncState.completionCallback != null) {
                syncState.completionCallback.onResult(new DecryptionException());
            }
            finishSync();
            return;
        }

        String contentString = null;
        File decryptedFile = null;
        if(!syncState.type.equals(DriveConstants.RECORD) && !syncState.type.equals(DriveConstants.SAMPLE) && !syncState.type.equals(DriveConstants.MEDIA)) {
            contentString = decryptToString(encryptedBytes, AppSettings.getSyncAccount());
            // A null result skips this item, but the run goes on exactly as after a successful
            // item.
            if(contentString == null) {
                // Only the index and flag change here. diffAndSync's loop makes the next call
                // after this one returns, so the stack does not grow with each item.
                if(syncState.downloadIndex + 1 < syncState.toDownload.size()) {
                    ++syncState.downloadIndex;
                    syncState.nextDownload = true;
                }
                else {
                    if(!syncState.toUpload.isEmpty()) {
                        // At the end of the download phase, pending META events are applied before
                        // any uploads or the next type start.
                        if (syncState.type.equals(DriveConstants.META)) {
                            applyPending(syncState);
                        }
                        uploadNext(syncState);
                    }
                    else {
                        if (syncState.type.equals(DriveConstants.META)) {
                            applyPending(syncState);
                        }
                        advanceSync(syncState);
                    }
                }
                return;
            }
        } else {
            // decryptFile returns null when the header is not recognised or the key cannot be
            // derived for lack of memory. The encrypted cache file is deleted on both paths.
            decryptedFile = decryptFile(encryptedFile, AppSettings.getSyncAccount());

            if(decryptedFile == null) {
                encryptedFile.delete();
                if(syncState.downloadIndex + 1 < syncState.toDownload.size()) {
                    ++syncState.downloadIndex;
                    syncState.nextDownload = true;
                }
                else {
                    if(!syncState.toUpload.isEmpty()) {
                        if (syncState.type.equals(DriveConstants.META)) {
                            applyPending(syncState);
                        }
                        uploadNext(syncState);
                    }
                    else {
                        if (syncState.type.equals(DriveConstants.META)) {
                            applyPending(syncState);
                        }
                        advanceSync(syncState);
                    }
                }
                return;
            }
            encryptedFile.delete();
        }

        // META events are only collected here; applyPending applies them once every download of
        // this type is done.
        if(syncState.type.equals(DriveConstants.META)) {
            SyncEvent entry = parseEntryRecord(contentString);
            syncState.pending.add(entry);
        }
        else if(syncState.type.equals(DriveConstants.TREE)) {
            TaskEntity setting = parseJsonRecord(contentString);
            // The remote modified time is stored in the same field applyModifiedDate sets after an
            // upload, so the local date matches the remote one.
            setting.dueDate = (Date)syncState.remoteModified.get(s);
            setting.synced = true;
            if(!existingEntry) {
                TreeNodeDao.getInstance().insert(setting);
            }
            else {
                TreeNodeDao.getInstance().update(setting);
            }
        }
        else if(syncState.type.equals(DriveConstants.RECORD)) {
            // readDiaryFile writes any embedded binary into a new cache file and sets it as
            // entry.file. That file is deleted after the DAO call below.
            Entry entry = readDiaryFile(decryptedFile);
            decryptedFile.delete();
            entry.endTime = (Date) syncState.remoteModified.get(s);
            entry.synced = true;
            if(!existingEntry) {
                RecordDao.getInstance().saveWithFile(entry);
            }
            else {
                RecordDao.getInstance().updateWithFile(entry);
            }
            if(entry.file != null) entry.file.delete();
        }
        else if(syncState.type.equals(DriveConstants.SAMPLE)) {
            SampleEntity sample = readRecordFile(decryptedFile);
            decryptedFile.delete();
            sample.recordedAt = (Date) syncState.remoteModified.get(s);
            sample.synced = true;
            if(!existingEntry) {
                BlobDao.getInstance().insert(sample);
            }
            else {
                BlobDao.getInstance().update(sample);
            }
        }
        else if(syncState.type.equals(DriveConstants.MEDIA)) {
            MediaItem attachmentRecord = readAttachmentRecord(decryptedFile);
            decryptedFile.delete();
            // A record without a thumbnail gets one from AdUtils.loadThumbnailBytes before it is
            // saved.
            if(attachmentRecord.thumbnail == null) {
                attachmentRecord.thumbnail = AdUtils.loadThumbnailBytes(attachmentRecord);
            }
            attachmentRecord.modifiedAt = (Date) syncState.remoteModified.get(s);
            attachmentRecord.synced = true;
            if(!existingEntry) {
                FileCache.getInstance().insert(attachmentRecord);
            }
            else {
                FileCache.getInstance().saveRecord(attachmentRecord);
            }
        }
        // Same tail as the failure branches: go to the next download if one is left, otherwise
        // apply META events and go on to uploads or the next type.
        if(syncState.downloadIndex + 1 < syncState.toDownload.size()) {
            ++syncState.downloadIndex;
            syncState.nextDownload = true;
        }
        else {
            if(!syncState.toUpload.isEmpty()) {
                if (syncState.type.equals(DriveConstants.META)) {
                    applyPending(syncState);
                }
                uploadNext(syncState);
            }
            else {
                if (syncState.type.equals(DriveConstants.META)) {
                    applyPending(syncState);
                }
                advanceSync(syncState);
            }
        }
    }

    /**
     * Uploads an encrypted cache file. A known Drive id means the content of that file is
     * replaced, with empty metadata; otherwise a new file is created in the type folder and named
     * after the local id. The Drive modified time returned is written back locally, and the run
     * moves on. The cache file is deleted once the upload returns.
     */
    private static void uploadFile(File encryptedFile, final Entity item, String fileId, final SyncState syncState) throws IOException {
        Long fileIdLong = (Long)syncState.toUpload.get(syncState.uploadIndex);
        if(fileId != null) {
            FileContent mediaContent = new FileContent(
                    Z3.a_2.a(-103338844568339L), encryptedFile);
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();

            // Only the fields named by the constant are requested in the response; the modified
            // time read below must be among them.
            com.google.api.services.drive.model.File updatedFile = (com.google.api.services.drive.model.File) driveService.files().update(fileId, fileMetadata, mediaContent)
                    .setFields(Z3.a_2.a(-103446218750739L)).execute();

            applyModifiedDateAndContinue(item, syncState, new Date(updatedFile.getModifiedTime().getValue()));

            encryptedFile.delete();
        } else {
            // The name is the local id plus the suffix constant that the lookups in uploadNext and
            // uploadOrUpdate also append, so later searches find this file.
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                    .setParents(Collections.singletonList(syncState.folderId))
                    .setMimeType(Z3.a_2.a(-103514938227475L))
                    .setName(fileIdLong + Z3.a_2.a(-103622312409875L));
            FileContent mediaContent = new FileContent(
                    Z3.a_2.a(-103626607377171L), encryptedFile);

            com.google.api.services.drive.model.File driveFile = (com.google.api.services.drive.model.File) driveService.files().create(fileMetadata, mediaContent)
                    .setFields(Z3.a_2.a(-103733981559571L)).execute();

            applyModifiedDateAndContinue(item, syncState, new Date(driveFile.getModifiedTime().getValue()));

            encryptedFile.delete();
        }
    }

    /**
     * Same as uploadFile, but sends an in-memory byte array, so there is no cache file to delete
     * afterwards.
     */
    private static void uploadBytes(byte[] encryptedBytes, final Entity item, String fileId, final SyncState syncState) throws IOException {
        Long fileIdLong = (Long)syncState.toUpload.get(syncState.uploadIndex);
        if(fileId != null) {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();

            ByteArrayContent mediaContent = new ByteArrayContent(
                    Z3.a_2.a(-102874988100371L), encryptedBytes);
            com.google.api.services.drive.model.File updatedFile = (com.google.api.services.drive.model.File) driveService.files().update(fileId, fileMetadata, mediaContent)
                    .setFields(Z3.a_2.a(-102982362282771L)).execute();

            applyModifiedDateAndContinue(item, syncState, new Date(updatedFile.getModifiedTime().getValue()));
        } else {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                    .setParents(Collections.singletonList(syncState.folderId))
                    .setMimeType(Z3.a_2.a(-103051081759507L))
                    .setName(fileIdLong + Z3.a_2.a(-103622312409875L));
            ByteArrayContent mediaContent = new ByteArrayContent(
                    Z3.a_2.a(-103162750909203L), encryptedBytes);

            com.google.api.services.drive.model.File driveFile = (com.google.api.services.drive.model.File) driveService.files().create(fileMetadata, mediaContent)
                    .setFields(Z3.a_2.a(-103270125091603L)).execute();
            applyModifiedDateAndContinue(item, syncState, new Date(driveFile.getModifiedTime().getValue()));
        }
    }

    /**
     * Runs one upload step. It loads the entity at uploadIndex from its DAO, serialises it as a
     * JSON string or into a cache file, encrypts it with the newest key type and uploads it. An
     * IOException or IllegalStateException skips the item and moves to the next one without
     * logging.
     */
    private static void uploadNext(final SyncState syncState) throws IOException {
        if(syncState.cancelFlag != null && syncState.cancelFlag.get()) {
            syncing.set(false);
            finishSync();
            return;
        }
        if (AppSettings.getSyncAccount() == null) {
            syncing.set(false);
            if(syncState.completionCallback != null) {
                syncState.completionCallback.onResult(new DecryptionException());
            }
            finishSync();
            return;
        }
        if(syncState.progressCallback != null) {
            int progress = computeProgress(syncState);
            syncState.progressCallback.onResult(progress);
        }
        // fileId is null when the remote folder had no file with this id, and the upload then
        // creates one.
        Long fileIdLong = (Long)syncState.toUpload.get(syncState.uploadIndex);
        String fileId = (String) syncState.remoteIds.get(fileIdLong);
        try {
            Entity item = null;
            File contentFile = null;
            String itemData = null;
            if(syncState.type.equals(DriveConstants.META)) {
                SyncEventQuery query = new SyncEventQuery();
                query.id = fileIdLong;
                item = (SyncEvent) SyncEventDao.getInstance().query(query).iterator().next();
                itemData = serializeEntry((SyncEvent) item);
            } else if(syncState.type.equals(DriveConstants.TASK)) {
                // A TASK upload happens only while the remote TASK folder has no non-empty files.
                // Otherwise the rest of the TASK step is skipped.
                if(!syncState.remoteModified.isEmpty()) {
                    advanceSync(syncState);
                    return;
                }

                SettingsFilter query = new SettingsFilter();
                query.id = fileIdLong;
                // Pending writes in the settings database are flushed before the row is read.
                SettingsDao.getInstance().getDatabase().flush();
                Task2 settings = (Task2) SettingsDao.getInstance().query(query).iterator().next();
                item = settings;
                itemData = serializeProfile((Task2) item);
            } else if(syncState.type.equals(DriveConstants.TREE)) {
                FolderQuery query = new FolderQuery();
                query.id = fileIdLong;
                TaskEntity folder = (TaskEntity) TreeNodeDao.getInstance().query(query).iterator().next();
                item = folder;
                itemData = serializeSetting((TaskEntity) item);
            } else if(syncState.type.equals(DriveConstants.RECORD)) {
                EntryQuery query = new EntryQuery();
                query.id = fileIdLong;
                Entry ext = (Entry) RecordDao.getInstance().query(query).iterator().next();
                item = ext;
                // writeDiaryFile copies the entry's file bytes into the JSON cache file, after
                // which the entry's own file is deleted.
                contentFile = writeDiaryFile(ext);
                if (ext.file != null) {
                    ext.file.delete();
                }
            } else if(syncState.type.equals(DriveConstants.SAMPLE)) {
                BlobQuery query = new BlobQuery();
                query.id = fileIdLong;
                SampleEntity record = (SampleEntity) BlobDao.getInstance().query(query).iterator().next();
                item = record;
                contentFile = writeMediaFile(record);
            } else if(syncState.type.equals(DriveConstants.MEDIA)) {
                // MEDIA on a mobile connection without force skips the remaining uploads of this
                // type, as in downloadItem.
                if(!syncState.force && AppUtils.isMobileConnected()) {
                    advanceSync(syncState);
                    return;
                }
                MediaQuery query = new MediaQuery();
                query.id = fileIdLong;
                MediaItem attachment = (MediaItem) FileCache.getInstance().query(query).iterator().next();
                item = attachment;
                contentFile = writeAttachmentFile(attachment);
            }
            byte[] encryptedBytes = null;
            File encryptedFile = null;

            // File-backed items are encrypted by streaming from cache file to cache file, and the
            // plaintext copy is deleted at once.
            if(item instanceof Entry || item instanceof SampleEntity || item instanceof MediaItem) {
                encryptedFile = encryptFile(contentFile, AppSettings.getSyncAccount());
                contentFile.delete();
            } else {
                encryptedBytes = encryptString(itemData, AppSettings.getSyncAccount());
            }

            // META items carry a target. Before the event is uploaded, the remote folder for the
            // event's entityType is searched for a file named after its targetId, and that file is
            // deleted first if found. A downloaded event deletes the same target locally in
            // applyPending.
            if(syncState.type.equals(DriveConstants.META)) {
                SyncEvent event = (SyncEvent) item;

                // An older event for the same target is replaced by this one
                String targetProfileQuery = String.format(Locale.ENGLISH, Z3.a_2.a(-102239332940563L), event.entityType + Z3.a_2.a(-102011699673875L), Z3.a_2.a(-102376771894035L));
                FileList targetProfileResults = (FileList) driveService.files().list()
                        .setQ(targetProfileQuery)
                        .setSpaces(Z3.a_2.a(-102527095749395L))
                        .setFields(Z3.a_2.a(-102587225291539L))
                        .execute();
                // Every branch below uploads the event the same way. Only the deletion of the
                // target's remote file depends on the two searches finding something.
                if (targetProfileResults.getFiles().size() > 0) {
                    String targetProfile = ((com.google.api.services.drive.model.File) targetProfileResults.getFiles().get(0)).getId();
                    FileList results = (FileList) driveService.files().list()
                            .setQ(String.format(Locale.ENGLISH, Z3.a_2.a(-102630174964499L), targetProfile, event.targetId + Z3.a_2.a(-103622312409875L)))
                            .setSpaces(Z3.a_2.a(-102771908885267L))
                            .setFields(Z3.a_2.a(-102832038427411L))
                            .execute();
                    if (results.getFiles().size() > 0) {
                        String existingEvent = ((com.google.api.services.drive.model.File) results.getFiles().get(0)).getId();
                        driveService.files().delete(existingEvent).execute();
                        if (encryptedBytes != null) {
                            uploadBytes(encryptedBytes, item, fileId, syncState);
                            return;
                        } else if (encryptedFile != null) {
                            uploadFile(encryptedFile, item, fileId, syncState);
                            return;
                        }
                    } else {
                        if (encryptedBytes != null) {
                            uploadBytes(encryptedBytes, item, fileId, syncState);
                            return;
                        } else if (encryptedFile != null) {
                            uploadFile(encryptedFile, item, fileId, syncState);
                            return;
                        }
                    }
                } else {
                    if (encryptedBytes != null) {
                        uploadBytes(encryptedBytes, item, fileId, syncState);
                        return;
                    } else if (encryptedFile != null) {
                        uploadFile(encryptedFile, item, fileId, syncState);
                        return;
                    }
                }
            } else {
                if (encryptedBytes != null) {
                    uploadBytes(encryptedBytes, item, fileId, syncState);
                } else if (encryptedFile != null) {
                    uploadFile(encryptedFile, item, fileId, syncState);
                }
            }
        }
        catch(IllegalStateException e) {
            // A failed item is passed over and its local date is left unchanged, so the next diff
            // selects it again.
            if (syncState.uploadIndex + 1 < syncState.toUpload.size()) {
                ++syncState.uploadIndex;
                syncState.nextUpload = true;
            }
            else {
                advanceSync(syncState);
            }
        } catch (IOException e) {
            if (syncState.uploadIndex + 1 < syncState.toUpload.size()) {
                ++syncState.uploadIndex;
                syncState.nextUpload = true;
            }
            else {
                advanceSync(syncState);
            }
        }
    }

    /**
     * Applies the downloaded META events. Each one deletes the local entity with targetId in the
     * table matching its entityType; an unmatched type deletes nothing. The event itself is then
     * stored with the remote date.
     */
    private static void applyPending(final SyncState syncState) {
        for(SyncEvent event : (TreeSet<SyncEvent>) syncState.pending) {
            // TASK, TREE and RECORD are looked up first and deleted only when found. SAMPLE and
            // MEDIA are deleted through a new object that carries just the id.
            if(event.entityType == DriveConstants.TASK.code()) {
                SettingsFilter query = new SettingsFilter();
                query.id = event.targetId;
                Collection setting = SettingsDao.getInstance().query(query);
                if(!setting.isEmpty()) {
                    Task2 profile = (Task2) setting.iterator().next();
                    SettingsDao.getInstance().deleteEntity(profile, false);
                }
            } else if(event.entityType == DriveConstants.TREE.code()) {
                FolderQuery query = new FolderQuery();
                query.id = event.targetId;
                Collection setting = TreeNodeDao.getInstance().query(query);
                if(!setting.isEmpty()) {
                    TaskEntity task = (TaskEntity) setting.iterator().next();
                    TreeNodeDao.getInstance().deleteEntity(task, false);
                }
            } else if(event.entityType == DriveConstants.RECORD.code()) {
                EntryQuery query = new EntryQuery();
                query.id = event.targetId;
                Collection setting = RecordDao.getInstance().query(query);
                if(!setting.isEmpty()) {
                    Entry entry = (Entry) setting.iterator().next();
                    RecordDao.getInstance().deleteEntity(entry, false);
                }
            } else if(event.entityType == DriveConstants.SAMPLE.code()) {
                SampleEntity entry = new SampleEntity();
                entry.id = event.targetId;
                BlobDao.getInstance().deleteEntity(entry, false);
            } else if(event.entityType == DriveConstants.MEDIA.code()) {
                MediaItem entry = new MediaItem();
                entry.id = event.targetId;
                FileCache.getInstance().deleteEntity(entry, false);
            }
            // The date is read from remoteModified under the event's entityId, and whether
            // localModified has that same id decides insert or update.
            event.modifiedAt = (Date)syncState.remoteModified.get(event.entityId);
            event.synced = true;
            if(!syncState.localModified.containsKey(event.entityId)) {
                SyncEventDao.getInstance().insert(event);
            }
            else {
                SyncEventDao.getInstance().update(event);
            }
        }
    }

    /**
     * Derives a 32-byte Argon2d key from the account name and salt, with parallelism 4. A memory
     * check runs first: memoryCost is in KiB and is compared with the free memory after a reserve.
     */
    private static SecretKey deriveArgon2Key(final String accountName, byte[] salt, int memoryCost, int timeCost) {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) AppSettings.getContext().getSystemService(Z3.a_2.a(-112448470203155L));
        activityManager.getMemoryInfo(mi);
        // Available memory in MB, keeping a 45 MB reserve
        double availableMegs = (mi.availMem / 0x100000L) - 45L;
        // Example: availMem of 301 MiB gives 301 - 45 = 256 MB, so the limit is 262,144 KiB and a
        // memoryCost of 65,536 passes. If the reserve exceeds free memory, availableMegs is
        // negative and every cost throws.
        if(memoryCost > (availableMegs * 1024.0)) {
            throw new InsufficientMemoryException();
        }

        // Fails with a Jargon2 backend error when the native hasher fails. The encrypt paths catch
        // this and step down through previousKeyType.
        byte[] derivedKey =
                Jargon2.jargon2Hasher()
                        .type(Jargon2.Type.ARGON2d)
                        .memoryCost(memoryCost)
                        .timeCost(timeCost)
                        .parallelism(4)
                        .saltLength(salt.length)
                        .hashLength(32)
                        .password(accountName.getBytes(Charset.forName(Z3.a_2.a(-112487124908819L))))
                        .salt(salt)
                        .rawHash();
        SecretKey key = new SecretKeySpec(derivedKey, Z3.a_2.a(-112512894712595L));
        return key;
    }

    /**
     * Derives a 256-bit key from the account name with PBEKeySpec for the type's iteration count.
     * The result is rewrapped as a SecretKeySpec under the cipher's algorithm name so Cipher.init
     * accepts it.
     */
    public static SecretKey deriveKeyPbkdf2(String accountName, byte[] salt, int iterations) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(Z3.a_2.a(-112530074581779L));
        KeySpec spec = new PBEKeySpec(accountName.toCharArray(), salt, iterations, 256);
        SecretKey tmp = factory.generateSecret(spec);
        SecretKey secret = new SecretKeySpec(tmp.getEncoded(), Z3.a_2.a(-112611678960403L));
        return secret;
    }

    /**
     * Shows a network toast for network and not-connected ApiException codes. Other ApiExceptions
     * show the general sync error toast, except cancel and two numeric codes, which show nothing.
     * Every other exception shows the general toast.
     */
    public static void reportSyncError(Exception e) {
        if(e instanceof ApiException) {
            ApiException ae = (ApiException)e;
            if(ae.getStatusCode() == CommonStatusCodes.NETWORK_ERROR || ae.getStatusCode() == CommonStatusCodes.API_NOT_CONNECTED) {
                AppUtils.showToast(StringIds2.networkError);
            }
            else if(ae.getStatusCode() != 12501 && ae.getStatusCode() != 1507 && ae.getStatusCode() != CommonStatusCodes.CANCELED) {
                AppUtils.showToast(StringIds2.syncError);
            }
        }
        else {
            AppUtils.showToast(StringIds2.syncError);
        }
    }

    /**
     * Syncs TaskEntity folders one by one as TREE items and consumes the list from the front, so
     * the caller's list ends up empty. Each item's callback starts the next item, so calls nest
     * one level per item. The final callback receives null.
     */
    private static void syncEntries(final List entries, final ResultCallback callback, final ExportCallback errorCallback) throws IOException {
        if(entries.isEmpty()) {
            callback.onResult(null);
            return;
        }
        // Removing the head before syncItem means a failed item is not retried by a later call on
        // the same list.
        TaskEntity entry = (TaskEntity) entries.get(0);
        entries.remove(0);
        syncItem(entry, DriveConstants.TREE, new ResultCallback() {
            @Override
            public void onResult(Object result) throws IOException {
                continueWith((Entity) result);
            }

            public void continueWith(Entity result) throws IOException {
                syncEntries(entries, callback, errorCallback);
            }
        }, errorCallback);
    }

    /**
     * Syncs SampleEntity items in turn, in the same style as syncEntries. Each one is reloaded
     * from BlobDao by id, so the upload uses the stored row rather than the list's copy.
     */
    static void syncFiles(final List entries, final ResultCallback callback, final ExportCallback errorCallback) throws IOException {
        if(entries.isEmpty()) {
            callback.onResult(null);
            return;
        }
        SampleEntity e = (SampleEntity) entries.get(0);
        entries.remove(0);

        BlobQuery query = new BlobQuery();
        query.id = e.id;
        final SampleEntity entry = (SampleEntity) BlobDao.getInstance().query(query).iterator().next();
        // A payload larger than the activity's maximum is compressed down and saved locally before
        // upload, so both sides keep the smaller version.
        if(entry.payload.length > DiaryActivity.getMaxPayloadSize()) {
            entry.payload = AppUtils.compressBytesToMax(entry.payload, DiaryActivity.getMaxPayloadSize());
            BlobDao.getInstance().update(entry);
        }
        syncItem(entry, DriveConstants.SAMPLE, new ResultCallback() {
            @Override
            public void onResult(Object result) throws IOException {
                continueWith((Entity) result);
            }

            public void continueWith(Entity result) throws IOException {
                syncFiles(entries, callback, errorCallback);
            }
        }, errorCallback);
    }

    /**
     * Runs the periodic sync on the shared executor. It does nothing while a run is active or when
     * not signed in. If sync is allowed and the interval has passed, it may check the clock and
     * then starts a META batch. Otherwise, below API 24, it only schedules the next alarm.
     */
    public static void runPeriodicSync() {
        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(!syncing.get() && isSignedIn()) {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext());
                    // A missing last-sync time reads as -1, so the first run always passes the
                    // interval check below.
                    long lastSync = prefs.getLong(Z3.a_2.a(-122906715568915L), -1);
                    // Example: with an interval of 60 minutes, 3,600,000 ms must have passed since
                    // the stored last-sync time.
                    if(AppUtils.isSyncAllowed() && (new Date()).getTime() - lastSync >= (AdConstants.SYNC_INTERVAL_MINUTES * 60000)) {
                        if(driveService == null) {
                            initDriveService();
                        }
                        // At most every three days, compare the device clock with the network time
                        long lastTimeCheck = prefs.getLong(Z3.a_2.a(-126089286335251L), 0);
                        // 86,400,000 ms is one day, so the check runs once 259,200,000 ms have
                        // passed since the stored time.
                        if(System.currentTimeMillis() - lastTimeCheck > (86400000L * 3L)) {
                            Date networkDate = AppUtils.fetchNetworkTime();
                            Date now = new Date();

                            long offset = networkDate.getTime() - now.getTime();
                            // Only the size of the gap matters, so a device clock ahead of or
                            // behind network time is treated alike.
                            if(Math.abs(offset) > 419580L) {
                                // The clock is off: warn at most once a day and skip the sync
                                long lastNotification = prefs.getLong(Z3.a_2.a(-126059221564179L), -1);
                                // The notification is rate-limited with its own stored time,
                                // separate from the time-check preference.
                                if(System.currentTimeMillis() - lastNotification > 86400000L) {
                                    NotificationManager nm = (NotificationManager) AppSettings.getContext().getSystemService(Z3.a_2.a(-125835883264787L));
                                    // The channel id is built from this random notification id, so
                                    // on Android O and later each warning registers a new channel.
                                    int notifyId = new Random().nextInt(1600000000);
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(AppSettings.getContext());
                                    AudioManager am = (AudioManager) AppSettings.getContext().getSystemService(Z3.a_2.a(-125891717839635L));
                                    int mode = am.getRingerMode();
                                    // Defaults 1 and 2 are the platform's sound and vibrate flags,
                                    // following the ringer mode; silent mode sets neither.
                                    if(mode == AudioManager.RINGER_MODE_NORMAL) {
                                        builder.setDefaults(1);
                                    }
                                    else if(mode == AudioManager.RINGER_MODE_VIBRATE) {
                                        builder.setDefaults(2);
                                    }
                                    builder.setSmallIcon(StringIds.notificationIcon);
                                    builder.setAutoCancel(true);
                                    builder.setTicker(AppSettings.getContext().getString(StringIds2.timeMismatchTitle));
                                    builder.setContentTitle(AppSettings.getContext().getString(StringIds2.timeMismatchTitle));
                                    builder.setContentText(AppSettings.getContext().getString(StringIds2.timeMismatchText));
                                    builder.setPriority(2);
                                    Intent resultIntent = new Intent(Z3.a_2.a(-125917487643411L));
                                    PendingIntent resultPendingIntent = PendingIntent.getActivity(AppSettings.getContext(), new Random().nextInt(1600000000), resultIntent, PendingIntent.FLAG_IMMUTABLE);
                                    builder.setContentIntent(resultPendingIntent);
                                    builder.addAction(StringIds.notificationActionIcon, AppSettings.getContext().getString(StringIds2.notificationActionLabel), resultPendingIntent);
                                    builder.setChannelId(notifyId + Z3.a_2.a(-126050631629587L));
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationChannel channel = new NotificationChannel(notifyId + Z3.a_2.a(-126050631629587L), AppSettings.getContext().getString(StringIds2.notificationChannelName), NotificationManager.IMPORTANCE_HIGH);
                                        nm.createNotificationChannel(channel);
                                    }
                                    nm.notify(notifyId, builder.build());
                                    prefs.edit().putLong(Z3.a_2.a(-126059221564179L), (new Date()).getTime()).apply();
                                }
                                // Leaves without storing a time-check timestamp, so the next
                                // periodic run checks the clock again. syncing has not been set
                                // yet at this point.
                                return;
                            }
                            // The time-check timestamp is stored only when the clock is within
                            // tolerance.
                            prefs.edit().putLong(Z3.a_2.a(-126089286335251L), System.currentTimeMillis()).apply();
                        }
                        // Passed to startSync as the progress callback. Progress 99 ends the run:
                        // it clears syncing, stores the last-sync time and, below API 24,
                        // schedules the next alarm.
                        final ExportCallback completionCallback = new ExportCallback() {
                            @Override
                            public void onResult(Object result) {
                                Integer progress = (Integer) result;
                                if(progress.equals(99)) {
                                    syncing.set(false);
                                    Date now = new Date();
                                    prefs.edit().putLong(Z3.a_2.a(-122906715568915L), now.getTime()).apply();
                                    if(Build.VERSION.SDK_INT < 24) {
                                        AppUtils.scheduleAlarm(System.currentTimeMillis() + (AdConstants.SYNC_INTERVAL_MINUTES * 60000), SynchronizationReceiver.class);
                                    }
                                }
                            }
                        };
                        // Passed to startSync as the completion callback, so it also receives the
                        // DecryptionException sent when the sync account is missing. Any call
                        // clears syncing and, below API 24, reschedules.
                        final ExportCallback errorCallback = new ExportCallback() {
                            @Override
                            public void onResult(Object result) {
                                syncing.set(false);
                                if(Build.VERSION.SDK_INT < 24) {
                                    AppUtils.scheduleAlarm(System.currentTimeMillis() + (AdConstants.SYNC_INTERVAL_MINUTES * 60000), SynchronizationReceiver.class);
                                }
                            }
                        };
                        // Set before the batch starts, so later periodic calls skip until a
                        // callback clears it.
                        syncing.set(true);
                        try {
                            // Argument order matters: completionCallback fills startSync's
                            // progress slot and errorCallback fills its completion slot.
                            DriveSync.startSync(DriveConstants.META, new AtomicBoolean(false), false, completionCallback, errorCallback);
                        } catch (Exception e) {
                            // handleSignInError also calls finishSync, and the error callback then
                            // clears syncing.
                            handleSignInError(e);
                            errorCallback.onResult(e);
                        }
                    } else {
                        // When a sync is not due or not allowed, the alarm is set for lastSync
                        // plus the interval, or one interval from now if that time has passed.
                        // Example: a 60-minute interval with lastSync at 10:00 gives 11:00, but at
                        // 11:30 it gives 12:30.
                        if (Build.VERSION.SDK_INT < 24) {
                            long nextAlarm = lastSync + (AdConstants.SYNC_INTERVAL_MINUTES * 60000);
                            if (nextAlarm < System.currentTimeMillis()) {
                                nextAlarm = System.currentTimeMillis() + (AdConstants.SYNC_INTERVAL_MINUTES * 60000);
                            }
                            AppUtils.scheduleAlarm(nextAlarm, SynchronizationReceiver.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * Syncs the TREE entity with this id, then recurses on the ownerId of the result. It walks up
     * the chain until the id is null or 0 and then reports null.
     */
    public static void syncById(final Long id, final ResultCallback callback, final ExportCallback errorCallback) throws IOException {
        if(id == null || id == 0) {
            callback.onResult(null);
            return;
        }
        FolderQuery fq = new FolderQuery();
        fq.id = id;
        TaskEntity entry;
        Collection list = TreeNodeDao.getInstance().query(fq);
        // An id unknown locally becomes a placeholder dated at the epoch, so any remote copy is
        // newer and is downloaded. Its null title makes uploadOrUpdate insert it rather than
        // update it.
        if(list.isEmpty()) {
            entry = new TaskEntity();
            entry.id = id;
            entry.dueDate = new Date(0);
        } else {
            entry = (TaskEntity) list.iterator().next();
        }
        syncItem(entry, DriveConstants.TREE, new ResultCallback() {
            @Override
            public void onResult(Object result) throws IOException {
                continueWith((TaskEntity)result);
            }

            public void continueWith(TaskEntity result) throws IOException {
                // Recursion follows the ownerId of the synced result, so a parent changed remotely
                // is followed on its new path.
                syncById(result.ownerId, callback, errorCallback);
            }
        }, errorCallback);
    }

    public static AtomicBoolean isSyncing() {
        return syncing;
    }

    /**
     * Starts the type with the smallest order greater than the current one, whatever the enum's
     * declaration order. Example: orders 1, 4 and 3 with current 1 choose 3. After the highest
     * order nothing starts, and the run ends there.
     */
    private static void advanceSync(SyncState prevSync) throws IOException {
        DriveConstants prevType = prevSync.type;
        DriveConstants nextType = null;
        for(DriveConstants type : DriveConstants.values()) {
            if((nextType == null && type.order() > prevType.order()) ||
                    (nextType != null && type.order() < nextType.order() && type.order() > prevType.order())) {
                nextType = type;
            }
        }
        if(nextType != null) {
            DriveSync.startSync(nextType, prevSync.cancelFlag, prevSync.force, prevSync.progressCallback, prevSync.completionCallback);
        }
    }

    /**
     * Maps each type to a band of 9 progress points, starting at order times 9. The share of items
     * handled fills the band, and a type with no items fills it completely.
     */
    private static int computeProgress(SyncState syncState) {
        int p = syncState.type.order() * 9;
        double typeProgress = 9;
        int total = syncState.toDownload.size() + syncState.toUpload.size();
        // Each non-empty list counts its current index plus 1. Example: order 2, 4 downloads, 6
        // uploads, downloadIndex 1, uploadIndex 0 give current 3 of 10, so 9 × 0.3 = 2.7, cut to
        // 2, and progress is 18 + 2 = 20.
        int current = (syncState.toDownload.size() > 0 ? 1 + syncState.downloadIndex : 0) + (syncState.toUpload.size() > 0 ? syncState.uploadIndex + 1 : 0);
        if(total > 0) {
            typeProgress = ((double)current / (double)total) * typeProgress;
        }
        p = p + (int)typeProgress;
        return p;
    }

    /**
     * Syncs one entity against the file named after its id in the parent folder. A newer remote
     * copy is downloaded and saved locally; equal dates change nothing; a newer local item or an
     * empty remote file makes the remote content get replaced; a missing file is created. Every
     * push ends in updateModifiedTime, and every path ends in callback.
     */
    private static void uploadOrUpdate(final String parentFolderId,
                                       final Entity item,
                                       final ResultCallback callback,
                                       final ExportCallback errorCallback) throws IOException {
        // The name is the item id plus the same suffix constant used when files are created, so
        // both searches and creation refer to the same name.
        String fileQuery = String.format(Locale.ENGLISH, Z3.a_2.a(-99434719296275L), parentFolderId, item.getId() + Z3.a_2.a(-103622312409875L));
        FileList result = (FileList) driveService.files().list()
                .setQ(fileQuery)
                .setSpaces(Z3.a_2.a(-99567863282451L))
                .setFields(Z3.a_2.a(-99627992824595L))
                .execute();
        if (result.getFiles().size() > 0) {
            com.google.api.services.drive.model.File remoteFile = (com.google.api.services.drive.model.File) result.getFiles().get(0);
            String fileId = remoteFile.getId();
            long fileSize = remoteFile.getSize();
            Date remoteModifiedDate = new Date(remoteFile.getModifiedTime().getValue());
            // A remote file of size 0 is always overwritten, even when its date is newer, the same
            // rule startSync applies by leaving such files out of remoteModified.
            if(!item.getModifiedAt().after(remoteModifiedDate) && fileSize != 0) {
                // With equal dates, neither side changes and the callback gets the local item
                // unchanged.
                if(remoteModifiedDate.after(item.getModifiedAt())) {
                    Entity entity = null;
                    File encryptedFile = null;
                    byte[] encryptedBytes = null;
                    if(item instanceof Entry || item instanceof SampleEntity || item instanceof MediaItem) {
                        encryptedFile = downloadToFile(fileId);
                    }
                    else {
                        encryptedBytes = downloadBytes(fileId);
                    }
                    File decryptedFile = null;
                    String decryptedString = null;
                    if(item instanceof Entry || item instanceof SampleEntity || item instanceof MediaItem) {
                        decryptedFile = decryptFile(encryptedFile, AppSettings.getSyncAccount());
                        encryptedFile.delete();
                    }
                    else {
                        decryptedString = decryptToString(encryptedBytes, AppSettings.getSyncAccount());
                    }
                    // Only the four types below are parsed and saved. For any other item type,
                    // entity stays null and the callback gets null.
                    if(item instanceof TaskEntity) {
                        TaskEntity setting = parseJsonRecord(decryptedString);
                        entity = setting;
                        setting.setModifiedAt(remoteModifiedDate);
                        setting.synced = true;
                        // A null title marks a local placeholder such as the one syncById makes,
                        // so the downloaded row is inserted instead of updated.
                        if(((TaskEntity) item).title == null) {
                            TreeNodeDao.getInstance().insert(setting);
                        }
                        else {
                            TreeNodeDao.getInstance().update(setting);
                        }
                    } else
                    if(item instanceof Entry) {
                        Entry diaryEntry = readDiaryFile(decryptedFile);
                        entity = diaryEntry;
                        diaryEntry.setModifiedAt(remoteModifiedDate);
                        diaryEntry.synced = true;
                        RecordDao.getInstance().updateWithFile(diaryEntry);
                        decryptedFile.delete();
                    } else
                    if(item instanceof SampleEntity) {
                        SampleEntity entry = readRecordFile(decryptedFile);
                        entity = entry;
                        entry.setModifiedAt(remoteModifiedDate);
                        entry.synced = true;
                        BlobDao.getInstance().update(entry);
                        decryptedFile.delete();
                    } else
                    if(item instanceof MediaItem) {
                        MediaItem attachment = readAttachmentRecord(decryptedFile);
                        entity = attachment;
                        attachment.setModifiedAt(remoteModifiedDate);
                        if(attachment.thumbnail == null) {
                            attachment.thumbnail = AdUtils.loadThumbnailBytes(attachment);
                        }
                        attachment.synced = true;
                        FileCache.getInstance().saveRecord(attachment);
                        decryptedFile.delete();
                    }

                    callback.onResult(entity);
                } else {
                    callback.onResult(item);
                }
            } else {
                // The remote file exists but is older or empty: its content is replaced in place,
                // keeping the same Drive file id.
                File contentFile = null;
                Object createdFile = null;
                if (item instanceof Entry || item instanceof SampleEntity || item instanceof MediaItem) {
                    if (item instanceof Entry) {
                        contentFile = writeDiaryFile((Entry) item);
                        createdFile = contentFile;
                    } else if (item instanceof SampleEntity) {
                        contentFile = writeMediaFile((SampleEntity) item);
                        createdFile = contentFile;
                    } else if (item instanceof MediaItem) {
                        contentFile = writeAttachmentFile((MediaItem) item);
                        createdFile = contentFile;
                    }
                    File encryptedFile = encryptFile(contentFile, AppSettings.getSyncAccount());

                    FileContent mediaContent = new FileContent(Z3.a_2.a(-99748251908883L), encryptedFile);
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    driveService.files().update(fileId, fileMetadata, mediaContent).execute();
                    if (createdFile != null) {
                        contentFile.delete();
                    }
                    if (encryptedFile != null) {
                        encryptedFile.delete();
                    }
                } else {
                    // serializeRecord throws for the file-backed types, but the branch above
                    // catches those, so only JSON types reach here.
                    byte[] encryptedContent = encryptString(serializeRecord(item), AppSettings.getSyncAccount());

                    ByteArrayContent mediaContent = new ByteArrayContent(Z3.a_2.a(-99855626091283L), encryptedContent);
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    driveService.files().update(fileId, fileMetadata, mediaContent).execute();
                }
                // The update call requested no fields, so the new modified time is fetched
                // separately before it is written locally.
                updateModifiedTime(item, fileId, callback, errorCallback);
            }
        } else {
            // No remote file exists yet: a new one is created under the parent folder and its id
            // is used to read back the modified time.
            String fileId;
            File contentFile = null;
            Object createdFile = null;
            if(item instanceof Entry || item instanceof SampleEntity || item instanceof MediaItem) {
                if (item instanceof Entry) {
                    contentFile = writeDiaryFile((Entry) item);
                    createdFile = contentFile;
                } else if (item instanceof SampleEntity) {
                    contentFile = writeMediaFile((SampleEntity) item);
                    createdFile = contentFile;
                } else if (item instanceof MediaItem) {
                    contentFile = writeAttachmentFile((MediaItem) item);
                    createdFile = contentFile;
                }
                File encryptedFile = encryptFile(contentFile, AppSettings.getSyncAccount());

                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                        .setParents(Collections.singletonList(parentFolderId))
                        .setMimeType(Z3.a_2.a(-99963000273683L))
                        .setName(item.getId() + Z3.a_2.a(-103622312409875L));

                FileContent mediaContent = new FileContent(Z3.a_2.a(-100074669423379L), encryptedFile);
                com.google.api.services.drive.model.File driveFile = (com.google.api.services.drive.model.File) driveService.files().create(fileMetadata, mediaContent)
                        .setFields(Z3.a_2.a(-100182043605779L)).execute();
                fileId = driveFile.getId();
                if(createdFile != null) {
                    contentFile.delete();
                }
                if(encryptedFile != null) {
                    encryptedFile.delete();
                }
            } else {
                byte[] encryptedContent = encryptString(serializeRecord(item), AppSettings.getSyncAccount());

                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                        .setParents(Collections.singletonList(parentFolderId))
                        .setMimeType(Z3.a_2.a(-100194928507667L))
                        .setName(item.getId() + Z3.a_2.a(-103622312409875L));

                ByteArrayContent mediaContent = new ByteArrayContent(Z3.a_2.a(-100306597657363L), encryptedContent);
                com.google.api.services.drive.model.File driveFile = (com.google.api.services.drive.model.File) driveService.files().create(fileMetadata, mediaContent)
                        .setFields(Z3.a_2.a(-100413971839763L)).execute();
                fileId = driveFile.getId();
            }

            updateModifiedTime(item, fileId, callback, errorCallback);
        }
    }

    /**
     * Finds the remote folder for the type and syncs one item into it through uploadOrUpdate,
     * creating the folder first when the search finds nothing.
     */
    private static void syncItem(final Entity item,
                                 final DriveConstants driveConstant,
                                 final ResultCallback callback,
                                 final ExportCallback errorCallback) throws IOException {
        // Only this single-item path initialises the service on demand; the batch methods expect
        // runPeriodicSync to have done it.
        if(driveService == null) {
            initDriveService();
        }
        String folderQuery = String.format(Locale.ENGLISH, Z3.a_2.a(-98820538972947L), driveConstant.code(), Z3.a_2.a(-98953682959123L));
        FileList result = (FileList) getDrive().files().list()
                .setQ(folderQuery)
                .setSpaces(Z3.a_2.a(-99104006814483L))
                .setFields(Z3.a_2.a(-99164136356627L))
                .execute();
        if (result.getFiles().size() > 0) {
            String folderId = ((com.google.api.services.drive.model.File) result.getFiles().get(0)).getId();

            uploadOrUpdate(folderId, item, callback, errorCallback);
        } else {
            createFolderAndSync(driveConstant, item, callback, errorCallback);
        }
    }

    /**
     * Entry point of a batch for one type. It finds the type's folder, pages through every file in
     * it to build the id maps, then hands a new SyncState to diffAndSync. A missing folder is
     * created, and everything local is then treated as new.
     */
    public static void startSync(final DriveConstants driveConstant, AtomicBoolean cancelFlag, boolean force, ExportCallback progressCallback, ExportCallback completionCallback) throws IOException {
        if(cancelFlag != null && cancelFlag.get()) {
            syncing.set(false);
            finishSync();
            return;
        }
        // The folder name is the type code plus the suffix constant that createRemoteFolder and
        // createFolderAndSync also use.
        String folderQuery = String.format(Locale.ENGLISH, Z3.a_2.a(-100877828307731L), (driveConstant.code() + Z3.a_2.a(-102011699673875L)), Z3.a_2.a(-101015267261203L));
        FileList result = (FileList) driveService.files().list()
                .setQ(folderQuery)
                .setSpaces(Z3.a_2.a(-101165591116563L))
                .setFields(Z3.a_2.a(-101225720658707L))
                .execute();
        if (result.getFiles().size() > 0) {
            String folderId = ((com.google.api.services.drive.model.File) result.getFiles().get(0)).getId();
            final Map remoteModified = new HashMap();
            final Map remoteIds = new HashMap();
            String itemQuery = String.format(Locale.ENGLISH, Z3.a_2.a(-101268670331667L), folderId);
            FileList fileList = (FileList) driveService.files().list()
                    .setQ(itemQuery)
                    .setSpaces(Z3.a_2.a(-101337389808403L))
                    .setFields(Z3.a_2.a(-101397519350547L))
                    .execute();
            // Loops once per result page and leaves only through the return once the last page has
            // been processed.
            while(true) {
                for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                    String fileName = file.getName();
                    // Subfolders, matched by the MIME type createRemoteFolder gives folders, and
                    // files whose names are not numeric are ignored. Each file name is the local
                    // id.
                    if (!Z3.a_2.a(-102076124183315L).equals(file.getMimeType()) && AppUtils.isNumeric(fileName)) {
                        long id = Long.parseLong(fileName);
                        // An empty file gets a Drive id but no date. The diff then treats it as
                        // missing remotely, and the upload replaces its content under the same id.
                        if (file.getSize() > 0L) {
                            Date date = new Date(file.getModifiedTime().getValue());
                            remoteModified.put(id, date);
                        }
                        remoteIds.put(id, file.getId());
                    }
                }

                // Each next page repeats the same query with the page token until Drive returns
                // none.
                String nextPageToken = fileList.getNextPageToken();
                if (nextPageToken != null) {
                    fileList = (FileList) driveService.files().list()
                            .setQ(itemQuery)
                            .setSpaces(Z3.a_2.a(-101749706668819L))
                            .setFields(Z3.a_2.a(-101809836210963L))
                            .setPageToken(nextPageToken)
                            .execute();
                } else {
                    final SyncState syncState = new SyncState();
                    syncState.type = driveConstant;
                    syncState.folderId = folderId;
                    syncState.remoteModified = remoteModified;
                    syncState.remoteIds = remoteIds;
                    syncState.cancelFlag = cancelFlag;
                    syncState.force = force;
                    syncState.progressCallback = progressCallback;
                    syncState.completionCallback = completionCallback;
                    diffAndSync(syncState);
                    return;
                }
            }
        } else {
            // Folder not found: createRemoteFolder makes it and syncs against empty remote maps.
            createRemoteFolder(driveConstant, cancelFlag, force, progressCallback, completionCallback);
        }
    }

    /**
     * Compares local and remote dates for one type. An id only on the remote side is downloaded
     * and one only local is uploaded; where both exist, the newer side wins and equal dates do
     * nothing. Downloads run first, then uploads, then the next type.
     */
    private static void diffAndSync(final SyncState syncState) throws IOException {
        if(syncState.cancelFlag != null && syncState.cancelFlag.get()) {
            syncing.set(false);
            finishSync();
            return;
        }
        Map remoteModified = syncState.remoteModified;
        Map localModified = null;
        // Each type's DAO supplies an id-to-date map from its own date field. An unmatched type
        // leaves localModified null.
        if(syncState.type.equals(DriveConstants.META)) {
            localModified = SyncEventDao.getInstance().getDates();
        } else if(syncState.type.equals(DriveConstants.TASK)) {
            localModified = SettingsDao.getInstance().loadDates();
        } else if(syncState.type.equals(DriveConstants.TREE)) {
            localModified = TreeNodeDao.getInstance().getLastAccessTimes();
        } else if(syncState.type.equals(DriveConstants.RECORD)) {
            localModified = RecordDao.getInstance().getIdToDateMap();
        } else if(syncState.type.equals(DriveConstants.SAMPLE)) {
            localModified = BlobDao.getInstance().getTimestamps();
        } else if(syncState.type.equals(DriveConstants.MEDIA)) {
            localModified = FileCache.getInstance().getDates();
        }
        syncState.localModified = localModified;

        List toDownload = new ArrayList();
        List toUpload = new ArrayList();
        // Example: remote {1: 10:05, 2: 09:00, 3: 09:00} and local {2: 09:30, 3: 09:00, 4: 08:00}
        // give downloads [1] and uploads [2, 4]; id 3 matches and is not sent. HashMap key order
        // makes the list order unspecified.
        for(Long id : (Set<Long>)remoteModified.keySet()) {
            if(localModified.containsKey(id)) {
                Date localModifiedDate = (Date)localModified.get(id);
                Date remoteModifiedDate = (Date)remoteModified.get(id);
                if(remoteModifiedDate.after(localModifiedDate)) {
                    toDownload.add(id);
                } else if(localModifiedDate.after(remoteModifiedDate)) {
                    toUpload.add(id);
                }
            }
            else {
                toDownload.add(id);
            }
        }

        // Ids with no remote date, including ids whose remote file is empty, are queued for
        // upload.
        for(Long id : (Set<Long>)localModified.keySet()) {
            if(!remoteModified.containsKey(id)) {
                toUpload.add(id);
            }
        }

        syncState.toDownload = toDownload;
        syncState.toUpload = toUpload;
        // When the band for this type is already at 99 or more, finishSync runs before the
        // progress is reported.
        int progress = computeProgress(syncState);
        if(progress >= 99) {
            finishSync();
        }
        if(syncState.progressCallback != null) {
            syncState.progressCallback.onResult(progress);
        }
        // The first step is called directly. Later steps only set nextDownload or nextUpload and
        // return.
        if(!syncState.toDownload.isEmpty()) {
            downloadItem(syncState);
        }
        else {
            if(!syncState.toUpload.isEmpty()) {
                uploadNext(syncState);
            }
            else {
                advanceSync(syncState);
            }
        }
        // Runs the queued steps one after another from this frame, so items never nest.
        // advanceSync is called from inside a step, so each new type starts one frame deeper.
        while(syncState.nextDownload || syncState.nextUpload) {
            if(syncState.nextDownload) {
                syncState.nextDownload = false;
                downloadItem(syncState);
            }
            else {
                syncState.nextUpload = false;
                uploadNext(syncState);
            }
        }
    }

    /**
     * Returns true when a Google account is signed in, has been granted both Drive scopes, and
     * sync is pinned in settings. Every call also replaces the cached account with the last
     * signed-in one, possibly null.
     */
    public static boolean isSignedIn() {
        Set scopes =
                new HashSet<Scope>(2);
        scopes.add(new Scope(StringDecoder.decode(-21949214309139L)));
        scopes.add(new Scope(StringDecoder.decode(-22146782804755L)));
        GoogleSignInAccount oldAccount = GoogleSignIn.getLastSignedInAccount(AppSettings.getContext());
        account = oldAccount;
        return oldAccount != null && oldAccount.getAccount() != null && account.getGrantedScopes().containsAll(scopes) && AppSettings.getSettings().pinned;
    }

    /**
     * Lists every key type, PBKDF2 first and then Argon2. Header lookups search this list by id,
     * and the encrypt methods choose the highest id in it.
     */
    public static List<KeyType> allKeyTypes() {
        List<KeyType> keyTypes = new ArrayList<KeyType>();
        keyTypes.addAll(Arrays.asList(Pbkdf2KeyType.values()));
        keyTypes.addAll(Arrays.asList(Argon2KeyType.values()));
        return keyTypes;
    }

    /**
     * Syncs a diary entry as a RECORD item. When it has a parent, the ancestors returned by
     * getAncestors are synced first as TREE items, so the folders are synced before the entry.
     */
    public static void syncDiary(final Entry entry,
                                 final ResultCallback callback,
                                 final ExportCallback errorCallback) throws IOException {
        final ResultCallback entryCallback = new EntryCallback(entry, callback, errorCallback);
        if(entry.parentId != null) {
            List hierarchy = TreeNodeDao.getInstance().getAncestors(entry.parentId);
            syncEntries(hierarchy, new ResultCallback() {
                @Override
                public void onResult(Object result) throws IOException {
                    syncItem(entry, DriveConstants.RECORD, entryCallback, errorCallback);
                }
            }, errorCallback);
        }
        else {
            syncItem(entry, DriveConstants.RECORD, entryCallback, errorCallback);
        }
    }

    /**
     * Returns the Argon2 type with the largest id below the given one, or Pbkdf2KeyType.DEFAULT
     * when none exists. Example: with Argon2 ids 5, 6 and 7, type 7 falls back to 6 and type 5 to
     * PBKDF2.
     */
    private static KeyType previousKeyType(Argon2KeyType type) {
        Argon2KeyType newType = null;
        for(Argon2KeyType tt : Argon2KeyType.values()) {
            if(tt.id() < type.id()) {
                if(newType == null || tt.id() > newType.id()) {
                    newType = tt;
                }
            }
        }
        return newType != null ? newType : Pbkdf2KeyType.DEFAULT;
    }

    /**
     * Holds the entry and error callback it was built with, but onResult only passes the result
     * through to the wrapped callback.
     */
    public static class EntryCallback implements ResultCallback {
        private Entry entry;
        private ResultCallback callback;
        private ExportCallback errorCallback;

        public EntryCallback(Entry entry, ResultCallback callback, ExportCallback errorCallback) {
            this.entry = entry;
            this.callback = callback;
            this.errorCallback = errorCallback;
        }

        @Override
        public void onResult(Object result) throws IOException {
            callback.onResult(result);
        }
    }

    /**
     * Serialises the JSON-backed types. File-backed types throw, because they travel as cache
     * files written by their own writers. Unknown types return null.
     */
    private static String serializeRecord(final Entity item) {
        if(item instanceof SyncEvent) {
            return serializeEntry((SyncEvent) item);
        } else if(item instanceof Task2) {
            return serializeProfile((Task2) item);
        } else if(item instanceof TaskEntity) {
            return serializeSetting((TaskEntity) item);
        } else if(item instanceof Entry) {
            throw new RuntimeException();
        } else if(item instanceof SampleEntity) {
            throw new RuntimeException();
        } else if(item instanceof MediaItem) {
            throw new RuntimeException();
        } else {
            return null;
        }
    }

    /**
     * Tells the app a sync finished unless syncDisabled is set. It can run several times in one
     * batch: on cancellation, when the last band is reached, and after errors.
     */
    private static void finishSync() {
        if(syncDisabled.get()) {
            return;
        }
        AppUtils.notifyFinished();
    }

    /**
     * Writes the four SyncEvent fields that parseEntryRecord reads back under the same name
     * constants. modifiedAt must be non-null.
     */
    public static String serializeEntry(SyncEvent entry) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            JsonGenerator jg = jsonFactory.createGenerator(bos, JsonEncoding.UTF8);
            jg.writeStartObject();
            jg.writeNumberField(Z3.a_2.a(-103940139989779L), entry.entityId);
            jg.writeNumberField(Z3.a_2.a(-103995974564627L), entry.entityType);
            jg.writeNumberField(Z3.a_2.a(-104030334302995L), entry.targetId);
            jg.writeNumberField(Z3.a_2.a(-104056104106771L), entry.modifiedAt.getTime());
            jg.writeEndObject();
            jg.close();
            // The generator wrote UTF-8, and the bytes are decoded back with the charset constant.
            return new String(bos.toByteArray(), Z3.a_2.a(-104120528616211L));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeOutput(bos);
        }
    }

    /**
     * Forgets every cached Argon2 key, removes the stored key set for every key type id, and
     * resets app settings. The next pinned encryption then derives and stores a new key.
     */
    public static void clearAll() {
        keyCache.clear();
        SharedPreferences prefs = AdUtils.getSecurePrefs();
        for(KeyType keyType : (List<KeyType>) allKeyTypes()) {
            prefs.edit().remove(keyType.id() + Z3.a_2.a(-112134937590547L)).apply();
        }
        AppSettings.reset();
    }

    /**
     * Writes a TaskEntity as JSON for TREE sync. Null ownerId, priority and position become 0, and
     * parseJsonRecord turns 0 back into unset. createdAt and dueDate must be non-null.
     */
    public static String serializeSetting(TaskEntity setting) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            JsonGenerator jg = jsonFactory.createGenerator(bos, JsonEncoding.UTF8);
            jg.writeStartObject();
            jg.writeNumberField(Z3.a_2.a(-106869307685651L), setting.id);
            jg.writeNumberField(Z3.a_2.a(-106907962391315L), setting.ownerId != null ? setting.ownerId : 0);
            jg.writeStringField(Z3.a_2.a(-106972386900755L), setting.title);
            jg.writeNumberField(Z3.a_2.a(-107019631541011L), setting.createdAt.getTime());
            jg.writeBooleanField(Z3.a_2.a(-107071171148563L), setting.done);
            jg.writeStringField(Z3.a_2.a(-107105530886931L), setting.note);
            jg.writeNumberField(Z3.a_2.a(-107174250363667L), setting.priority != null ? setting.priority : 0);
            jg.writeNumberField(Z3.a_2.a(-107273034611475L), setting.position != null ? setting.position : 0);
            jg.writeNumberField(Z3.a_2.a(-107311689317139L), setting.dueDate.getTime());
            jg.writeEndObject();
            jg.close();
            return new String(bos.toByteArray(), Z3.a_2.a(-107376113826579L));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeOutput(bos);
        }
    }

    /**
     * Creates the type's folder under the parent constant and starts a diff against empty remote
     * maps. Every local item is queued for upload, and each upload creates a new file because no
     * Drive ids are known.
     */
    private static void createRemoteFolder(DriveConstants driveConstant, AtomicBoolean cancelFlag, boolean force, ExportCallback progressCallback, ExportCallback completionCallback) throws IOException {
        if(cancelFlag != null && cancelFlag.get()) {
            syncing.set(false);
            finishSync();
            return;
        }
        com.google.api.services.drive.model.File gFolder = new com.google.api.services.drive.model.File();
        gFolder.setName(driveConstant.code() + Z3.a_2.a(-102011699673875L));
        gFolder.setParents(Collections.singletonList(Z3.a_2.a(-102015994641171L)));
        gFolder.setMimeType(Z3.a_2.a(-102076124183315L));

        com.google.api.services.drive.model.File folder = (com.google.api.services.drive.model.File) driveService.files().create(gFolder)
                .setFields(Z3.a_2.a(-102226448038675L))
                .execute();
        SyncState syncState = new SyncState();
        syncState.type = driveConstant;
        syncState.folderId = folder.getId();
        syncState.remoteModified = new HashMap();
        syncState.remoteIds = new HashMap();
        syncState.cancelFlag = cancelFlag;
        syncState.force = force;
        syncState.progressCallback = progressCallback;
        syncState.completionCallback = completionCallback;
        diffAndSync(syncState);
    }

    /**
     * Writes a Task2 as JSON for TASK uploads. Null repeatCount, snoozeCount, parentId and
     * categoryId are written as 0. This class has no reader for it, since TASK items are never
     * downloaded.
     */
    public static String serializeProfile(Task2 profile) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            JsonGenerator jg = jsonFactory.createGenerator(bos, JsonEncoding.UTF8);
            jg.writeStartObject();
            jg.writeNumberField(Z3.a_2.a(-104326687046419L), profile.id);
            jg.writeStringField(Z3.a_2.a(-104373931686675L), profile.name);
            jg.writeNumberField(Z3.a_2.a(-104399701490451L), profile.parentId != null ? profile.parentId : 0);
            jg.writeStringField(Z3.a_2.a(-104451241098003L), profile.title);
            jg.writeStringField(Z3.a_2.a(-104489895803667L), profile.note);
            jg.writeNumberField(Z3.a_2.a(-104511370640147L), profile.priority);
            jg.writeNumberField(Z3.a_2.a(-104610154887955L), profile.repeatCount != null ? profile.repeatCount : 0);
            jg.writeNumberField(Z3.a_2.a(-104704644168467L), profile.snoozeCount != null ? profile.snoozeCount : 0);
            jg.writeNumberField(Z3.a_2.a(-104842083121939L), profile.position);
            jg.writeStringField(Z3.a_2.a(-104975227108115L), profile.color);
            jg.writeNumberField(Z3.a_2.a(-105039651617555L), profile.categoryId != null ? profile.categoryId : 0);
            jg.writeBooleanField(Z3.a_2.a(-105151320767251L), profile.pinned);
            jg.writeNumberField(Z3.a_2.a(-105250105015059L), profile.sortIndex);
            jg.writeBooleanField(Z3.a_2.a(-105387543968531L), profile.flagged);
            jg.writeNumberField(Z3.a_2.a(-105520687954707L), profile.dueDate.getTime());
            jg.writeEndObject();
            jg.close();
            return new String(bos.toByteArray(), Z3.a_2.a(-105585112464147L));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeOutput(bos);
        }
    }

    /**
     * Creates the type folder with the same name, parent and MIME type as createRemoteFolder, then
     * runs the single-item upload against the new, empty folder.
     */
    private static void createFolderAndSync(final DriveConstants driveConstant, final Entity item, final ResultCallback callback, final ExportCallback errorCallback) throws IOException {
        com.google.api.services.drive.model.File gFolder = new com.google.api.services.drive.model.File();
        gFolder.setName(driveConstant.code() + Z3.a_2.a(-102011699673875L));
        gFolder.setParents(Collections.singletonList(Z3.a_2.a(-102015994641171L)));
        gFolder.setMimeType(Z3.a_2.a(-102076124183315L));

        com.google.api.services.drive.model.File folder = (com.google.api.services.drive.model.File) driveService.files().create(gFolder)
                .setFields(Z3.a_2.a(-99421834394387L))
                .execute();
        String folderId = folder.getId();
        uploadOrUpdate(folderId, item, callback, errorCallback);
    }

    /**
     * Writes a MediaItem as JSON into a new cache file for encryption. The caller owns the
     * returned file and must delete it.
     */
    public static File writeAttachmentFile(MediaItem item) {
        File f = null;
        InputStream bis = null;
        try {
            f = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-110760548055827L) + random.nextLong());
            JsonGenerator jg = jsonFactory.createGenerator(f, JsonEncoding.UTF8);
            jg.writeStartObject();
            jg.writeNumberField(Z3.a_2.a(-110786317859603L), item.id);
            jg.writeNumberField(Z3.a_2.a(-110842152434451L), item.entryId != null ? item.entryId : 0);
            // The binary field is present only when the file exists and is non-empty.
            // readAttachmentRecord then leaves file unset, because it only sets file when bytes
            // were read.
            if(item.file != null && item.file.isFile() && item.file.length() > 0) {
                bis = new BufferedInputStream(new FileInputStream(item.file), 16384);
                jg.writeFieldName(Z3.a_2.a(-110876512172819L));
                // The file is streamed in as Base64 with its length given up front, so it is never
                // held in memory as a whole.
                jg.writeBinary(bis, (int)item.file.length());
            }
            jg.writeStringField(Z3.a_2.a(-110919461845779L), item.name);
            jg.writeStringField(Z3.a_2.a(-110958116551443L), item.mimeType);
            if(item.thumbnail != null) {
                jg.writeBinaryField(Z3.a_2.a(-110996771257107L), item.thumbnail);
            }
            jg.writeBooleanField(Z3.a_2.a(-111039720930067L), item.encrypted);
            jg.writeNumberField(Z3.a_2.a(-111069785701139L), item.position);
            jg.writeNumberField(Z3.a_2.a(-111147095112467L), item.modifiedAt.getTime());
            jg.writeEndObject();
            jg.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeInput(bis);
        }
        return f;
    }

    /**
     * Reads the header (key type id, salt, IV) from an encrypted file, resolves the key and
     * decrypts into a new cache file. Returns null for a non-numeric or unknown id, or when Argon2
     * lacks memory or its backend fails; other errors are rethrown unchecked.
     */
    public static File decryptFile(File srcFile, String accountName) {
        File dst = null;
        // The output is only opened once the key is ready, so the early exits leave no file on
        // disk.
        File dst2 = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-112293851380499L) + random.nextLong());
        CipherInputStream cis = null;
        InputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Each break out of this block skips the line that sets dst, so the method returns
            // null.
            outer:
            {
                // Header: 3-digit key type id, salt, 16-byte IV
                BufferedInputStream bis2 = new BufferedInputStream(new FileInputStream(srcFile), 16384);
                bis = bis2;
                byte[] typeBytes = new byte[3];
                bis2.read(typeBytes, 0, 3);
                String keyTypeId = new String(typeBytes, Z3.a_2.a(-112319621184275L));
                // The id is three ASCII digits. Example: the bytes '1', '2', '3' give id 123,
                // which must equal one KeyType id.
                if(!AppUtils.isNumeric(keyTypeId)) {
                    break outer;
                }
                int typeId = Integer.valueOf(keyTypeId);
                KeyType keyType = null;
                List keyTypes = allKeyTypes();
                for(KeyType tt : (List<KeyType>) keyTypes) {
                    if(tt.id() == typeId) {
                        keyType = tt;
                        break;
                    }
                }
                if(keyType == null) {
                    break outer;
                }
                // The salt length comes from the key type, so the header's size is known only
                // after the id is read.
                byte[] salt = new byte[keyType.keyLength()];
                bis2.read(salt, 0, salt.length);
                byte[] iv = new byte[16];
                bis2.read(iv, 0, 16);

                SecretKey key = null;
                // PBKDF2 keys are always derived again from the header's salt. Argon2 keys go
                // through resolveKey and may come from keyCache.
                if(keyType instanceof Argon2KeyType) {
                    try {
                        key = resolveKey(accountName, salt, (Argon2KeyType)keyType);
                    } catch(InsufficientMemoryException e) {
                        break outer;
                    } catch(Jargon2BackendException e) {
                        break outer;
                    }
                } else if(keyType instanceof Pbkdf2KeyType) {
                    key = deriveKeyPbkdf2(accountName, salt, ((Pbkdf2KeyType) keyType).iterations());
                }

                // A wrong key shows up as an IOException while reading the stream and is rethrown
                // as a RuntimeException, not as DecryptionException.
                Cipher cipher = Cipher.getInstance(Z3.a_2.a(-112358275889939L));
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
                bos = new BufferedOutputStream(new FileOutputStream(dst2), 16384);
                cis = new CipherInputStream(bis2, cipher);

                byte[] b = new byte[16384];
                int c;
                // The cipher stream removes the padding when the last block is read, so the output
                // has exactly the plaintext length.
                while ((c = cis.read(b)) != -1) {
                    bos.write(b, 0, c);
                }
                bos.flush();

                dst = dst2;
            }
        } catch(Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeInput(bis);
            AppUtils.closeInput(cis);
            AppUtils.closeOutput(bos);
        }
        return dst;
    }

    /**
     * Writes an Entry as JSON into a new cache file for encryption. Any attached file is embedded
     * as Base64. Null level, parentId and priority are written as 0, and startTime and endTime
     * must be non-null.
     */
    public static File writeDiaryFile(Entry entry) {
        File f = null;
        InputStream bis = null;
        try {
            f = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-107908689771283L) + random.nextLong());
            JsonGenerator jg = jsonFactory.createGenerator(f, JsonEncoding.UTF8);
            jg.writeStartObject();
            jg.writeNumberField(Z3.a_2.a(-107934459575059L), entry.id);
            jg.writeStringField(Z3.a_2.a(-107968819313427L), entry.title);
            // Without a non-empty attached file the binary field is left out, so readDiaryFile
            // leaves file unset.
            if(entry.file != null && entry.file.isFile() && entry.file.length() > 0) {
                bis = new BufferedInputStream(new FileInputStream(entry.file), 16384);
                jg.writeFieldName(Z3.a_2.a(-107994589117203L));
                jg.writeBinary(bis, (int)entry.file.length());
            }
            jg.writeStringField(Z3.a_2.a(-108059013626643L), entry.note);
            jg.writeStringField(Z3.a_2.a(-108110553234195L), entry.source);
            jg.writeStringField(Z3.a_2.a(-108183567678227L), entry.subtitle);
            jg.writeStringField(Z3.a_2.a(-108247992187667L), entry.description);
            jg.writeNumberField(Z3.a_2.a(-108325301598995L), entry.height);
            jg.writeStringField(Z3.a_2.a(-108363956304659L), entry.color);
            jg.writeNumberField(Z3.a_2.a(-108432675781395L), entry.level != null ? entry.level : 0);
            jg.writeBooleanField(Z3.a_2.a(-108531460029203L), entry.trashed);
            jg.writeNumberField(Z3.a_2.a(-108595884538643L), entry.parentId != null ? entry.parentId : 0);
            jg.writeNumberField(Z3.a_2.a(-108634539244307L), entry.width);
            jg.writeNumberField(Z3.a_2.a(-108767683230483L), entry.priority != null ? entry.priority : 0);
            jg.writeBooleanField(Z3.a_2.a(-108832107739923L), entry.locked);
            jg.writeBooleanField(Z3.a_2.a(-108862172510995L), entry.hasAttachments);
            jg.writeNumberField(Z3.a_2.a(-108896532249363L), entry.startTime.getTime());
            jg.writeNumberField(Z3.a_2.a(-108948071856915L), entry.endTime.getTime());
            jg.writeEndObject();
            jg.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeInput(bis);
        }
        return f;
    }

    /**
     * Decrypts with decryptBytes and decodes the result with the charset constant. A null from
     * decryptBytes passes through as null.
     */
    public static String decryptToString(byte[] data, String accountName) {
        byte[] dst = decryptBytes(data, accountName);
        if(dst == null) {
            return null;
        }
        String result = new String(dst, Charset.forName(Z3.a_2.a(-112139232557843L)));
        return result;
    }

    /**
     * Writes a SampleEntity as JSON into a new cache file. The payload is embedded as Base64 and
     * recordedAt must be non-null.
     */
    public static File writeMediaFile(SampleEntity d) {
        File f = null;
        try {
            f = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-110116302961427L) + random.nextLong());
            JsonGenerator jg = jsonFactory.createGenerator(f, JsonEncoding.UTF8);
            jg.writeStartObject();
            jg.writeNumberField(Z3.a_2.a(-110142072765203L), d.id);
            jg.writeNumberField(Z3.a_2.a(-110176432503571L), d.timestamp);
            jg.writeBinaryField(Z3.a_2.a(-110210792241939L), d.payload);
            jg.writeNumberField(Z3.a_2.a(-110258036882195L), d.latitude);
            jg.writeNumberField(Z3.a_2.a(-110305281522451L), d.longitude);
            jg.writeBooleanField(Z3.a_2.a(-110356821130003L), d.active);
            jg.writeNumberField(Z3.a_2.a(-110386885901075L), d.recordedAt.getTime());
            jg.writeEndObject();
            jg.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /**
     * Decrypts an in-memory payload whose header matches the one decryptFile reads. Unknown or
     * non-numeric ids, and Argon2 memory or backend failures, return null. A padding failure
     * throws DecryptionException, and anything else is rethrown unchecked.
     */
    public static byte[] decryptBytes(byte[] payload, String accountName) {
        byte[] fileBytes = null;
        try {
            // Layout: 3-digit key type id, salt, 16-byte IV, ciphertext
            byte[] idBytes = Arrays.copyOfRange(payload, 0, 3);
            String keyTypeId = new String(idBytes, Charset.forName(Z3.a_2.a(-112165002361619L)));
            if (!AppUtils.isNumeric(keyTypeId)) {
                return null;
            }
            int typeId = Integer.valueOf(keyTypeId);
            KeyType keyType = null;
            List keyTypes = allKeyTypes();
            for (KeyType tt : (List<KeyType>) keyTypes) {
                if (tt.id() == typeId) {
                    keyType = tt;
                    break;
                }
            }
            if (keyType == null) {
                return null;
            }

            // Example with a 16-byte salt: the id is bytes 0 to 2, the salt 3 to 18, the IV 19 to
            // 34, and the ciphertext starts at 35.
            int cursor = 3;
            byte[] salt = Arrays.copyOfRange(payload, cursor, cursor + keyType.keyLength());
            cursor = cursor + keyType.keyLength();
            byte[] ivBytes = Arrays.copyOfRange(payload, cursor, cursor + 16);
            cursor = cursor + 16;
            byte[] data = Arrays.copyOfRange(payload, cursor, payload.length);
            SecretKey key = null;
            if(keyType instanceof Argon2KeyType) {
                try {
                    key = resolveKey(accountName, salt, (Argon2KeyType) keyType);
                } catch(InsufficientMemoryException e) {
                    return null;
                } catch(Jargon2BackendException e) {
                    return null;
                }
            } else if(keyType instanceof Pbkdf2KeyType) {
                key = deriveKeyPbkdf2(accountName, salt, ((Pbkdf2KeyType) keyType).iterations());
            }

            Cipher cipher = Cipher.getInstance(Z3.a_2.a(-112203657067283L));
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));

            // The whole ciphertext is decrypted in one call, so the full plaintext is held in
            // memory.
            fileBytes = cipher.doFinal(data);
        } catch(BadPaddingException e) {
            // A padding error is how a wrong key usually appears, so it is reported as
            // DecryptionException and not as a general failure.
            throw new DecryptionException(e);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
        return fileBytes;
    }

    /**
     * Reads the Drive modified time back after a write and stores it on the local entity, so local
     * and remote dates match exactly. It then reports the item through applyModifiedDate.
     */
    private static void updateModifiedTime(Entity item, String fileId, final ResultCallback callback, ExportCallback errorCallback) throws IOException {
        com.google.api.services.drive.model.File updatedFile = (com.google.api.services.drive.model.File) driveService.files().get(fileId)
                .setFields(Z3.a_2.a(-100426856741651L))
                .execute();

        final Date modifiedAt = new Date(updatedFile.getModifiedTime().getValue());

        applyModifiedDate(modifiedAt, item, callback);
    }

    /**
     * Deletes every type folder found by one query built from all DriveConstants codes, then
     * clears the local key state. Only the first result page is read.
     */
    public static void resetRemoteData() throws IOException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Adds one clause per type, with a separator constant before every clause except the
        // first.
        for(DriveConstants type : DriveConstants.values()) {
            if(!first) {
                sb.append(Z3.a_2.a(-112633153796883L));
            }
            sb.append(Z3.a_2.a(-112654628633363L));
            sb.append(type.code());
            sb.append(Z3.a_2.a(-112693283339027L));
            first = false;
        }
        String query = String.format(Locale.ENGLISH, Z3.a_2.a(-112701873273619L), sb.toString(), Z3.a_2.a(-112804952488723L));
        FileList fileList = (FileList) getDrive().files().list()
                .setQ(query)
                .setSpaces(Z3.a_2.a(-112955276344083L))
                .setFields(Z3.a_2.a(-113015405886227L))
                .execute();

        List fileIds = new ArrayList();
        for(com.google.api.services.drive.model.File file : fileList.getFiles()) {
            fileIds.add(file.getId());
        }

        for(String fileId : (List<String>) fileIds) {
            getDrive().files().delete(fileId).execute();
        }

        // Runs only after every delete succeeded; a failed delete throws first and keeps the local
        // keys.
        clearAll();
    }

    /**
     * After a batch upload, writes the Drive modified time into the type's date field, the same
     * field processDownloaded fills on download. It then moves to the next upload through the
     * flag, or to the next type.
     */
    private static void applyModifiedDateAndContinue(Entity item, final SyncState syncState, Date modifiedAt) throws IOException {
        if(item instanceof SyncEvent) {
            SyncEvent setting = (SyncEvent) item;
            setting.modifiedAt = modifiedAt;
            SyncEventDao.getInstance().touch(setting);
        } else if(item instanceof Task2) {
            Task2 profile = (Task2) item;
            profile.dueDate = modifiedAt;
            SettingsDao.getInstance().touch(profile);
        } else if(item instanceof TaskEntity) {
            TaskEntity setting = (TaskEntity) item;
            setting.dueDate = modifiedAt;
            TreeNodeDao.getInstance().setLastOpened(setting);
        } else if(item instanceof Entry) {
            Entry entry = (Entry) item;
            entry.endTime = modifiedAt;
            RecordDao.getInstance().updateTimestamp(entry);
        } else if(item instanceof SampleEntity) {
            SampleEntity entry = (SampleEntity) item;
            entry.recordedAt = modifiedAt;
            BlobDao.getInstance().updateTimestamp(entry);
        } else if(item instanceof MediaItem) {
            MediaItem item2 = (MediaItem) item;
            item2.modifiedAt = modifiedAt;
            FileCache.getInstance().touch(item2);
        }
        // As in the download path, only the flag is set here, and diffAndSync's loop makes the
        // next upload call.
        if (syncState.uploadIndex + 1 < syncState.toUpload.size()) {
            ++syncState.uploadIndex;
            syncState.nextUpload = true;
        }
        else {
            advanceSync(syncState);
        }
    }

    /**
     * Downloads a Drive file's content fully into memory. An IOException is rethrown unchecked, so
     * the catch blocks in uploadNext never see it.
     */
    public static byte[] downloadBytes(String fileId) {
        byte[] bytes = null;
        InputStream fin = null;
        BufferedOutputStream bos = null;
        try {
            fin = new BufferedInputStream(driveService.files().get(fileId).executeMediaAsInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(baos);
            int bytesRead;
            byte[] buffer = new byte[16384];
            while ((bytesRead = fin.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
            bytes = baos.toByteArray();
        } catch(IOException e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeInput(fin);
            AppUtils.closeOutput(bos);
        }
        return bytes;
    }

    /**
     * Same date update as applyModifiedDateAndContinue, for single-item sync, ending with the
     * callback instead of advancing a batch.
     */
    private static void applyModifiedDate(Date modifiedAt, Entity item, ResultCallback callback) throws IOException {
        if(item instanceof SyncEvent) {
            SyncEvent setting = (SyncEvent) item;
            setting.modifiedAt = modifiedAt;
            SyncEventDao.getInstance().touch(setting);
        } else if(item instanceof Task2) {
            Task2 profile = (Task2) item;
            profile.dueDate = modifiedAt;
            SettingsDao.getInstance().touch(profile);
        } else if(item instanceof TaskEntity) {
            TaskEntity setting = (TaskEntity) item;
            setting.dueDate = modifiedAt;
            TreeNodeDao.getInstance().setLastOpened(setting);
        } else if(item instanceof Entry) {
            Entry entry = (Entry) item;
            entry.endTime = modifiedAt;
            RecordDao.getInstance().updateTimestamp(entry);
        } else if(item instanceof SampleEntity) {
            SampleEntity entry = (SampleEntity) item;
            entry.recordedAt = modifiedAt;
            BlobDao.getInstance().updateTimestamp(entry);
        } else if(item instanceof MediaItem) {
            MediaItem item2 = (MediaItem) item;
            item2.modifiedAt = modifiedAt;
            FileCache.getInstance().touch(item2);
        }
        callback.onResult(item);
    }

    /**
     * Streams a Drive file into a new cache file and returns it. Despite its name, decryptedFile
     * still holds encrypted bytes, and the caller decrypts and deletes it.
     */
    public static File downloadToFile(String fileId) {
        InputStream fin = null;
        File decryptedFile = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-103871420513043L) + random.nextLong());
        BufferedOutputStream bos = null;
        try {
            fin = new BufferedInputStream(driveService.files().get(fileId).executeMediaAsInputStream(), 16384);
            bos = new BufferedOutputStream(new FileOutputStream(decryptedFile));
            int bytesRead;
            byte[] buffer = new byte[16384];
            while ((bytesRead = fin.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
        } catch(IOException e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeInput(fin);
            AppUtils.closeOutput(bos);
        }
        return decryptedFile;
    }

    public static Drive getDrive() {
        return driveService;
    }

    /**
     * Encrypts with the key type that has the highest id. encryptFileWithKey steps down to older
     * types if that derivation fails.
     */
    public static File encryptFile(File srcFile, String accountName) {
        Iterator it2 = allKeyTypes().listIterator();
        KeyType newKey = null;
        while(it2.hasNext()) {
            KeyType type = (KeyType) it2.next();
            if(newKey == null || type.id() > newKey.id()) {
                newKey = type;
            }
        }
        return encryptFileWithKey(srcFile, accountName, newKey);
    }

    /**
     * Encrypts a file into a new cache file laid out as id digits, salt, IV and then ciphertext.
     * If Argon2 runs out of memory or its backend fails, it retries with previousKeyType. The
     * chain ends at PBKDF2, which has no such fallback.
     */
    public static File encryptFileWithKey(File srcFile, String accountName, KeyType keyType) {
        File dst = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-111838584847123L) + random.nextLong());

        CipherOutputStream cos = null;
        InputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // The id is formatted in English locale so the header always holds ASCII digits, which
            // decryptFile checks with isNumeric.
            byte[] saltIdBytes = String.format(Locale.ENGLISH, Z3.a_2.a(-111864354650899L), keyType.id()).getBytes(Charset.forName(Z3.a_2.a(-111885829487379L)));
            SecretKey key = null;
            byte[] salt = null;
            if(keyType instanceof Argon2KeyType) {
                try {
                    // Pinned sync reuses the cached or stored salt and key; otherwise each call
                    // derives a key for a fresh salt.
                    Map.Entry entry = loadOrCreateKey(accountName, (Argon2KeyType) keyType);
                    salt = (byte[])entry.getKey();
                    key = (SecretKey)entry.getValue();
                } catch(InsufficientMemoryException e) {
                    // The retry rebuilds everything, including the header, with the lower type's
                    // id, so decryption later picks the matching derivation.
                    return encryptFileWithKey(srcFile, accountName, previousKeyType((Argon2KeyType)keyType));
                } catch(Jargon2BackendException e) {
                    return encryptFileWithKey(srcFile, accountName, previousKeyType((Argon2KeyType)keyType));
                }
            } else if(keyType instanceof Pbkdf2KeyType) {
                salt = new byte[keyType.keyLength()];
                random.nextBytes(salt);
                key = deriveKeyPbkdf2(accountName, salt, ((Pbkdf2KeyType) keyType).iterations());
            }

            Cipher cipher = Cipher.getInstance(Z3.a_2.a(-111924484193043L));
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            bis = new BufferedInputStream(new FileInputStream(srcFile), 16384);
            bos = new BufferedOutputStream(new FileOutputStream(dst), 16384);
            bos.write(saltIdBytes, 0, saltIdBytes.length);
            bos.write(salt, 0, salt.length);
            bos.write(iv, 0, iv.length);
            // Only the body goes through the cipher; the header is written to the raw stream
            // beforehand.
            cos = new CipherOutputStream(bos, cipher);

            int r;
            byte[] b = new byte[16384];
            while ((r = bis.read(b)) != -1) {
                cos.write(b, 0, r);
            }
            cos.flush();
        } catch(Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closing the cipher stream writes the final padded block and closes the file stream;
            // flush alone does not write that block.
            AppUtils.closeInput(bis);
            AppUtils.closeOutput(cos);
        }
        return dst;
    }

    /**
     * Encrypts a string with the key type that has the highest id, in the same way encryptFile
     * chooses.
     */
    public static byte[] encryptString(String str, String accountName) {
        List allKeys = allKeyTypes();
        KeyType newKey = null;
        for(KeyType keyType : (List<KeyType>)allKeys) {
            if(newKey == null || keyType.id() > newKey.id()) {
                newKey = keyType;
            }
        }
        return encryptStringWithKey(str, accountName, newKey);
    }

    public static byte[] encryptStringWithKey(String str, String accountName, KeyType keyType) {
        byte[] src = str.getBytes(Charset.forName(Z3.a_2.a(-111662491187987L)));
        return encryptBytes(src, accountName, keyType);
    }

    /**
     * Builds in memory the same id, salt, IV and ciphertext layout that decryptBytes parses. It
     * falls back through previousKeyType on Argon2 memory or backend failure, as
     * encryptFileWithKey does.
     */
    public static byte[] encryptBytes(byte[] src, String accountName, KeyType keyType) {
        byte[] encrypted = null;
        ByteArrayOutputStream bos = null;
        try {
            byte[] saltIdBytes = String.format(Locale.ENGLISH, Z3.a_2.a(-111688260991763L), keyType.id()).getBytes(Z3.a_2.a(-111709735828243L));
            SecretKey key = null;
            byte[] salt = null;
            if(keyType instanceof Argon2KeyType) {
                try {
                    Map.Entry entry = loadOrCreateKey(accountName, (Argon2KeyType) keyType);
                    salt = (byte[])entry.getKey();
                    key = (SecretKey)entry.getValue();
                } catch(InsufficientMemoryException e) {
                    return encryptBytes(src, accountName, previousKeyType((Argon2KeyType)keyType));
                } catch(Jargon2BackendException e) {
                    return encryptBytes(src, accountName, previousKeyType((Argon2KeyType)keyType));
                }
            } else if(keyType instanceof Pbkdf2KeyType) {
                salt = new byte[keyType.keyLength()];
                random.nextBytes(salt);
                key = deriveKeyPbkdf2(accountName, salt, ((Pbkdf2KeyType) keyType).iterations());
            }

            Cipher cipher = Cipher.getInstance(Z3.a_2.a(-111748390533907L));
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // A single doFinal both encrypts and pads, so the ciphertext is a whole number of
            // cipher blocks.
            byte[] encryptedBytes = cipher.doFinal(src);
            bos = new ByteArrayOutputStream();
            bos.write(saltIdBytes, 0, saltIdBytes.length);
            bos.write(salt, 0, salt.length);
            bos.write(iv, 0, iv.length);
            bos.write(encryptedBytes, 0, encryptedBytes.length);
            encrypted = bos.toByteArray();
        } catch(Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeOutput(bos);
        }
        return encrypted;
    }

    /**
     * Reads a MediaItem back from a file written by writeAttachmentFile. The embedded binary is
     * decoded into a new cache file, which becomes item.file only when at least one byte was read.
     */
    public static MediaItem readAttachmentRecord(File file) {
        File f = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-111211519621907L) + random.nextLong());
        BufferedOutputStream bos = null;
        MediaItem d = new MediaItem();
        try {
            JsonParser jp = jsonFactory.createParser(file);
            while (!jp.isClosed()) {
                JsonToken t = jp.nextToken();
                if (JsonToken.FIELD_NAME.equals(t)) {
                    String f2 = jp.getCurrentName();
                    jp.nextToken();
                    if (Z3.a_2.a(-110786317859603L).equals(f2)) {
                        d.id = jp.getLongValue();
                    } else if (Z3.a_2.a(-110842152434451L).equals(f2)) {
                        d.entryId = jp.getLongValue();
                    } else if (Z3.a_2.a(-110876512172819L).equals(f2)) {
                        // Base64 content is decoded straight into the file, so a large attachment
                        // is never held in memory.
                        bos = new BufferedOutputStream(new FileOutputStream(f), 16384);
                        int c = jp.readBinaryValue(bos);
                        if(c > 0) {
                            d.file = f;
                        }
                    } else if (Z3.a_2.a(-110919461845779L).equals(f2)) {
                        d.name = jp.getValueAsString();
                    } else if (Z3.a_2.a(-110958116551443L).equals(f2)) {
                        d.mimeType = jp.getValueAsString();
                    } else if (Z3.a_2.a(-110996771257107L).equals(f2)) {
                        d.thumbnail = jp.getBinaryValue();
                    } else if (Z3.a_2.a(-111039720930067L).equals(f2)) {
                        d.encrypted = jp.getBooleanValue();
                    } else if (Z3.a_2.a(-111069785701139L).equals(f2)) {
                        d.position = jp.getIntValue();
                    } else if (Z3.a_2.a(-111147095112467L).equals(f2)) {
                        d.modifiedAt = new Date(jp.getLongValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeOutput(bos);
        }
        return d;
    }

    /**
     * Rebuilds a SyncEvent from JSON written by serializeEntry, reading the same four name
     * constants. Unknown fields are skipped, and parse failures are rethrown unchecked.
     */
    public static SyncEvent parseEntryRecord(String json) {
        try {
            SyncEvent e = new SyncEvent();
            JsonParser jp = jsonFactory.createParser(json);
            while (!jp.isClosed()) {
                JsonToken t = jp.nextToken();
                if (JsonToken.FIELD_NAME.equals(t)) {
                    String f = jp.getCurrentName();
                    jp.nextToken();
                    if (Z3.a_2.a(-103940139989779L).equals(f)) {
                        e.entityId = jp.getLongValue();
                    } else if (Z3.a_2.a(-103995974564627L).equals(f)) {
                        e.entityType = jp.getLongValue();
                    } else if (Z3.a_2.a(-104030334302995L).equals(f)) {
                        e.targetId = jp.getLongValue();
                    } else if (Z3.a_2.a(-104056104106771L).equals(f)) {
                        e.modifiedAt = new Date(jp.getLongValue());
                    }
                }
            }
            return e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads an Entry back from a file written by writeDiaryFile. Embedded binary is decoded into a
     * new cache file that becomes entry.file when it is non-empty, and any failure is rethrown
     * unchecked.
     */
    public static Entry readDiaryFile(File file) {
        File f = new File(AppSettings.getContext().getCacheDir().getAbsolutePath() + Z3.a_2.a(-109012496366355L) + random.nextLong());
        BufferedOutputStream bos = null;
        Entry d = new Entry();
        try {
            JsonParser jp = jsonFactory.createParser(file);
            while (!jp.isClosed()) {
                JsonToken t = jp.nextToken();
                if (JsonToken.FIELD_NAME.equals(t)) {
                    String f2 = jp.getCurrentName();
                    jp.nextToken();
                    if (Z3.a_2.a(-107934459575059L).equals(f2)) {
                        d.id = jp.getLongValue();
                    } else if (Z3.a_2.a(-107968819313427L).equals(f2)) {
                        d.title = jp.getValueAsString();
                    } else if (Z3.a_2.a(-107994589117203L).equals(f2)) {
                        bos = new BufferedOutputStream(new FileOutputStream(f), 16384);
                        int c = jp.readBinaryValue(bos);
                        if(c > 0) {
                            d.file = f;
                        }
                    } else if (Z3.a_2.a(-108183567678227L).equals(f2)) {
                        d.subtitle = jp.getValueAsString();
                    } else if (Z3.a_2.a(-108247992187667L).equals(f2)) {
                        d.description = jp.getValueAsString();
                    } else if (Z3.a_2.a(-108059013626643L).equals(f2)) {
                        d.note = jp.getValueAsString();
                    } else if (Z3.a_2.a(-108110553234195L).equals(f2)) {
                        d.source = jp.getValueAsString();
                    } else if (Z3.a_2.a(-108862172510995L).equals(f2)) {
                        d.hasAttachments = jp.getBooleanValue();
                    } else if (Z3.a_2.a(-108896532249363L).equals(f2)) {
                        d.startTime = new Date(jp.getLongValue());
                    } else if (Z3.a_2.a(-108832107739923L).equals(f2)) {
                        d.locked = jp.getBooleanValue();
                    } else if (Z3.a_2.a(-108363956304659L).equals(f2)) {
                        d.color = jp.getValueAsString();
                    } else if (Z3.a_2.a(-108432675781395L).equals(f2)) {
                        // A level, height or parentId of 0 stays unset, matching the writer's
                        // 0-for-null rule. Not every field the writer emits is read back.
                        int i = jp.getIntValue();
                        if (i != 0) {
                            d.level = i;
                        }
                    } else if (Z3.a_2.a(-108325301598995L).equals(f2)) {
                        int i = jp.getIntValue();
                        if(i != 0) {
                            d.height = i;
                        }
                    } else if (Z3.a_2.a(-108531460029203L).equals(f2)) {
                        d.trashed = jp.getBooleanValue();
                    } else if (Z3.a_2.a(-108595884538643L).equals(f2)) {
                        long l = jp.getLongValue();
                        if (l != 0) {
                            d.parentId = l;
                        }
                    } else if (Z3.a_2.a(-108634539244307L).equals(f2)) {
                        // width and priority are read as given, so a priority written as 0 for
                        // null comes back as 0, not as null.
                        d.width = jp.getIntValue();
                    } else if (Z3.a_2.a(-108767683230483L).equals(f2)) {
                        d.priority = jp.getIntValue();
                    } else if (Z3.a_2.a(-108948071856915L).equals(f2)) {
                        d.endTime = new Date(jp.getLongValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AppUtils.closeOutput(bos);
        }
        return d;
    }
}
