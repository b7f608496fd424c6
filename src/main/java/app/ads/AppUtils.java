/*
 * Shared static helpers for the app. They show toasts and dialogs, do content-URI and file I/O,
 * shrink images to a byte limit, schedule alarms across API levels, encrypt and hash, and bind
 * native, mediated and house ads into AdViewHolder views. Most methods take their context from
 * AppSettings.getContext(), so that context must exist before they run. The stream helpers share
 * closeInput, closeOutput and closeReaderQuietly in their finally blocks, and those drop any error
 * from close. Each ad-binding method that gets past its visibility check finds or creates the
 * AdStat for its network and source in AppSettings.getAdStats() and raises its impression count,
 * so all of them mutate that one shared list.
 */
package app.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.os.EnvironmentCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import core.AdConfig;
import core.AdStat;
import app.settings.AppSettings;
import types.AdNetwork;
import types.AdSource;
import app.constants.Pbkdf2KeyType;
import app.model.ToastStyle;
import app.model.ValueEnum;
import app.model.PromptType;
import app.error.SilentException;
import app.exception.ValidationException;
import app.callback.Task2;
import app.dialog.DialogView;
import app.dialog.ConfirmCheckDialog;
import app.res.StringIds;
import app.res.DimenIds;
import app.res.StringIds2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import strings.LocalizedStrings;
import org.apache.commons.net.ntp.NTPUDPClient;
import com.kosprov.jargon2.api.Jargon2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import adapters.AdViewHolder;

/**
 * Abstract and made only of static members. The suppressed warnings cover the ignored boolean
 * results of File.createNewFile and File.delete below.
 */
@SuppressWarnings({ "ResultOfMethodCallIgnored", "ConstantConditions", "IOStreamConstructor" })
public abstract class AppUtils {

	// One logger for the whole class; runWithErrorToast, saveBitmapAsJpeg, getFilePathFromUri and
	// the two tint helpers write to it.
	private static Logger log = LoggerFactory.getLogger(LocalizedStrings.decode(-122047722109715L));
	private static SecureRandom random = new SecureRandom();

	// TextUtils.isEmpty rejects both null and "" before the pattern runs. After that the whole
	// sequence must match EMAIL_ADDRESS, because matches() is anchored at both ends, unlike
	// find().
	public static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	// True for a non-empty string of digits only.
	public static boolean isNumeric(String text) {
		// The null and empty checks are needed because TextUtils.isDigitsOnly returns true for "",
		// as its loop has nothing to reject; so isNumeric("") is false and isNumeric("042") is
		// true.
		return text != null && !text.isEmpty() && TextUtils.isDigitsOnly(text);
	}

	// The item's path is its parent's path and its own title, joined by a slash.
	public static String buildPath(String parentPath, String title) {
		// For example buildPath(null, "a") and buildPath("", "a") give "a", while buildPath("x/y",
		// "z") gives "x/y/z". A trailing slash on parentPath is not stripped, so "x/" and "z" give
		// "x//z".
		return parentPath == null || parentPath.isEmpty() ? title : parentPath + "/" + title;
	}

	// Sync runs only when it is switched on, an account is chosen and a network is up.
	public static boolean isSyncAllowed() {
		return AppSettings.getSettings().pinned && AppSettings.getSyncAccount() != null && isNetworkConnected();
	}

	public static String getDeviceId() {
		// Reads ANDROID_ID from the secure settings through the application context's resolver.
		return Settings.Secure.getString(AppSettings.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// Removes the sync progress notification, as SynchronizationProgressNotificationReceiver does.
	public static void notifyFinished() {
		NotificationManagerCompat.from(AppSettings.getContext()).cancel(5000);
	}

	// Usage events go to the analytics SDK, which this build does not carry.
	public static void logEvent(int eventResId) {
	}

	// Applies the scheme's theme to the application context, which the toasts are built on.
	public static void applyTheme(int theme) {
		AppSettings.getContext().setTheme(theme);
	}

	// Shows a progress dialog with the message while the task runs on the executor. Failures are
	// shown as in runWithErrorToast.
	public static void runWithProgress(int messageResId, final Task2 task, Activity activity) {
		// ProgressDialog.show needs an Activity window and is called on the caller's thread, so
		// this must be called from the UI thread; only the task itself moves to the executor.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, null, activity.getString(messageResId), true);
		AdUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					runWithErrorToast(task);
				} finally {
					// The dismiss sits in finally so that the dialog also goes away when an Error
					// escapes runWithErrorToast, which catches only Exception.
					progressDialog.dismiss();
				}
			}
		});
	}

	public static void showToast(int resId) {
		showToast(AppSettings.getContext().getString(resId));
	}

	public static void showToast(String message) {
		showStyledToast(message, ToastStyle.INFO);
	}

	// Error messages reuse the WARNING style; no separate error background exists here.
	public static void showErrorToast(int resId) {
		showWarningToast(AppSettings.getContext().getString(resId));
	}

	public static void showWarningToast(String message) {
		showStyledToast(message, ToastStyle.WARNING);
	}

	// Builds a custom toast view: a padded LinearLayout whose background depends on the style,
	// holding one centred, black, 16sp text line that uses the app typeface when one is set.
	private static void showStyledToast(final String message, final ToastStyle style) {
		// Toasts from worker threads are shown on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showStyledToast(message, style);
				}
			});
			return;
		}
		Context context = AppSettings.getContext();
		Toast toast = new Toast(context);
		LinearLayout toastLayout = new LinearLayout(context);
		// A style other than INFO or WARNING leaves the layout with no background resource.
		if (style.equals(ToastStyle.INFO)) {
			toastLayout.setBackgroundResource(StringIds.toast_info_background);
		} else if (style.equals(ToastStyle.WARNING)) {
			toastLayout.setBackgroundResource(StringIds.toast_warning_background);
		}
		// At densityDpi 480 this gives 9 * 480 / 160 = 27 px, which the cast keeps as 27;
		// fractional results are truncated.
		float padding = dpToPx(9, context);
		int paddingInt = (int) padding;
		toastLayout.setPadding(paddingInt, paddingInt, paddingInt, paddingInt);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText(message);
		textView.setTextSize(16);
		textView.setTextColor(Color.BLACK);
		if (AppSettings.getTypeface() != null) {
			textView.setTypeface(AppSettings.getTypeface());
		}
		toastLayout.addView(textView);
		toast.setView(toastLayout);
		// The 70 is a raw pixel offset from the bottom edge and is not converted from dp, so it
		// looks smaller on denser screens.
		toast.setGravity(Gravity.BOTTOM, 0, 70);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	// isConnectedOrConnecting also counts a network that is still coming up, so this can be true
	// before traffic flows; hasInternetAccess does the real probe.
	public static boolean isNetworkConnected() {
		Context context = AppSettings.getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(LocalizedStrings.decode(-118508669057811L));
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	// Only after the local check passes does it open a request to the URL taken from
	// LocalizedStrings. The network counts as usable only for HTTP 204 with a zero Content-Length,
	// so any other status, or a reply with a body, gives false. This does network I/O and must not
	// run on the main thread.
	public static boolean hasInternetAccess() {
		if (isNetworkConnected()) {
			try {
				HttpURLConnection urlc = (HttpURLConnection) (new URL(LocalizedStrings.decode(-118122122001171L))
						.openConnection());
				urlc.setRequestProperty(LocalizedStrings.decode(-118293920693011L), LocalizedStrings.decode(-118341165333267L));
				urlc.setRequestProperty(LocalizedStrings.decode(-118375525071635L), LocalizedStrings.decode(-118422769711891L));
				// Only the connect timeout is bounded, at 1.6 s; no read timeout is set, so
				// getResponseCode can wait for the platform default.
				urlc.setConnectTimeout(1600);
				urlc.connect();
				return urlc.getResponseCode() == 204 &&
						urlc.getContentLength() == 0;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	// A ValidationException shows its resource message when it has one, otherwise its text; with
	// neither, nothing is shown or logged. A SecurityException is logged at warn level and any
	// other Exception at error level, and both show the generic operation_failed toast. Errors are
	// not caught.
	public static void runWithErrorToast(Task2 task) {
		try {
			task.run();
		} catch (ValidationException e) {
			if (e.getMessageId() != null) {
				showErrorToast(e.getMessageId());
			} else if (e.getMessageText() != null) {
				showWarningToast(e.getMessageText());
			}
		} catch (SecurityException e) {
			log.warn(LocalizedStrings.decode(-115777069857555L), e);
			showErrorToast(StringIds2.operation_failed);
		} catch (Exception e) {
			log.error(LocalizedStrings.decode(-115781364824851L), e);
			showErrorToast(StringIds2.operation_failed);
		}
	}

	// DENSITY_DEFAULT is 160, so on a 320 dpi screen the factor is 2 and 9 dp becomes 18 px. The
	// result stays fractional and callers cast it as needed.
	public static float dpToPx(final float dp, final Context context) {
		return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	// inSampleSize 2 halves both width and height, so a 2000x1000 image decodes as 1000x500, a
	// quarter of the pixels. BitmapFactory returns null for bytes it cannot decode, and a null
	// array throws at data.length.
	public static Bitmap decodeSampledBytes(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return bitmap;
	}

	// Reads the whole content into memory in 4 KB chunks. FileNotFoundException must be caught
	// before IOException because it is a subclass; both it and IOExceptions whose message contains
	// one of three LocalizedStrings fragments become SilentException. Every other failure,
	// including a null stream from the resolver, is wrapped in RuntimeException.
	public static byte[] readUriBytes(Uri uri) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream stream = null;
		try {
			stream = AppSettings.getContext().getContentResolver().openInputStream(uri);
			byte[] buf = new byte[4096];
			int n;
			while (-1 != (n = stream.read(buf))) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} catch (FileNotFoundException e) {
			throw new SilentException();
		} catch (IOException e) {
			if (e.getMessage() != null &&
					(e.getMessage().contains(LocalizedStrings.decode(-119273173236499L))
							|| e.getMessage().contains(LocalizedStrings.decode(-119303238007571L))
							|| e.getMessage().contains(LocalizedStrings.decode(-119380547418899L))
					)) {
				throw new SilentException();
			} else {
				throw new RuntimeException(e);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Both closes run on every path, the return included; closing a ByteArrayOutputStream
			// has no effect, and toByteArray has already copied the data.
			closeInput(stream);
			closeOutput(bos);
		}
	}

	// Reads line by line and rejoins each line with '\n'. Windows line ends therefore come back as
	// '\n', and a newline always follows the last line even when the source had none: "a\r\nb"
	// becomes "a\nb\n". Empty content gives "".
	public static String readUriText(Uri uri) {
		BufferedReader reader = null;
		InputStream inputStream = null;
		try {
			inputStream = AppSettings.getContext().getContentResolver().openInputStream(uri);
			// available() is only a hint for the initial capacity; the builder grows as needed.
			// The reader has no explicit charset, so the platform default decodes the bytes.
			StringBuilder text = new StringBuilder(inputStream.available());
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String mLine;
			while ((mLine = reader.readLine()) != null) {
				text.append(mLine);
				text.append('\n');
			}
			return text.toString();
		} catch (Exception e) {
			// Unlike readUriBytes, all failures reach this one catch. A missing file therefore
			// becomes SilentException only when its message contains one of the three fragments,
			// and otherwise a RuntimeException.
			if (e.getMessage() != null && (e.getMessage().contains(LocalizedStrings.decode(-119410612189971L))
					|| e.getMessage().contains(LocalizedStrings.decode(-119440676961043L))
					|| e.getMessage().contains(LocalizedStrings.decode(-119517986372371L)))
			) {
				throw new SilentException();
			} else {
				throw new RuntimeException(e);
			}
		} finally {
			closeInput(inputStream);
			closeReaderQuietly(reader);
		}
	}

	// FileOutputStream creates or truncates outFile before any bytes are read. A failure partway
	// leaves the bytes copied so far, and the failure comes back wrapped in RuntimeException.
	public static void copyUriToFile(Uri uri, File outFile) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = AppSettings.getContext().getContentResolver().openInputStream(uri);
			outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
			byte[] buf = new byte[4096];
			int n;
			while (-1 != (n = inputStream.read(buf))) {
				outputStream.write(buf, 0, n);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeInput(inputStream);
			// The BufferedOutputStream writes its last buffered bytes to the file only when it is
			// closed here, because the loop never flushes.
			closeOutput(outputStream);
		}
	}

	// Writes JPEG at quality 90. Failures are only logged, so the caller gets no signal;
	// compressImageFile judges the result only by the file's length.
	public static void saveBitmapAsJpeg(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			log.error(LocalizedStrings.decode(-119548051143443L), e);
		} finally {
			closeOutput(out);
		}
	}

	public static byte[] compressToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 99 /*ignored*/, bos);
			return bos.toByteArray();
		} finally {
			closeOutput(bos);
		}
	}

	// JPEG has no alpha channel, so transparent pixels lose their transparency. Quality 90 matches
	// saveBitmapAsJpeg.
	public static byte[] compressToJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			return bos.toByteArray();
		} finally {
			closeOutput(bos);
		}
	}

	// A null array returns at once and creates no file. An existing file is overwritten, because
	// FileOutputStream truncates it.
	public static void writeBytesToFile(byte[] data, File file) {
		if (data == null) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		try {
			// When file is a directory, isFile is false and createNewFile fails, so the
			// FileOutputStream constructor throws and the error surfaces through the catches
			// below.
			if (!file.isFile()) {
				file.createNewFile();
			}
			fileOutputStream = new java.io.FileOutputStream(file);
			fileOutputStream.write(data);
		} catch (java.io.IOException e) {
			// An IOException whose message contains the LocalizedStrings fragment becomes
			// ValidationException(write_access_denied), which runWithErrorToast turns into a
			// toast; any other failure becomes RuntimeException.
			if (e.getMessage() != null &&
					e.getMessage().contains(LocalizedStrings.decode(-119552346110739L))
			) {
				throw new ValidationException(StringIds2.write_access_denied);
			} else {
				throw new RuntimeException(e);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeOutput(fileOutputStream);
		}
	}

	// A linear scan that returns the first item whose value() equals the argument, or null when
	// none does. Because the comparison uses equals, an Integer 1 does not match a value() of Long
	// 1.
	public static <T extends ValueEnum> T findByValue(T[] values, Object value) {
		for (T item : values) {
			if (item.value().equals(value)) {
				return item;
			}
		}
		return null;
	}

	// Returns one query parameter named by LocalizedStrings, or null when the URL lacks it. The
	// fallback string applies only when parsing or lookup throws, for example for a null url or an
	// opaque URI such as "mailto:x", where getQueryParameter throws UnsupportedOperationException.
	public static String getQueryValue(String url) {
		try {
			return Uri.parse(url).getQueryParameter(LocalizedStrings.decode(-122026247273235L));
		} catch (Exception e) {
			return LocalizedStrings.decode(-122039132175123L);
		}
	}

	// String.matches must match the whole value, not a substring; null gives false without
	// touching the pattern.
	public static boolean isValidFormat(String value) {
		return value != null && value.matches(LocalizedStrings.decode(-121622520347411L));
	}

	// For the scheme that LocalizedStrings names, the content resolver supplies the type. Any
	// other URI is mapped through its extension, which is lower-cased because MimeTypeMap lookups
	// are case-sensitive ("A.PDF" and "a.pdf" must agree).
	public static String getMimeType(Uri uri) {
		Context context = AppSettings.getContext();
		String mimeType;
		if (LocalizedStrings.decode(-118701942586131L).equals(uri.getScheme())) {
			ContentResolver cr = context.getContentResolver();
			mimeType = cr.getType(uri);
		} else {
			String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			// getFileExtensionFromUrl returns "" rather than null when there is no extension, so
			// the lookup then yields null instead of throwing.
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
		}
		return mimeType;
	}

	// Uses the platform table first, then one fixed MIME-to-extension pair from LocalizedStrings
	// for a type the table does not know. Any other unknown type gives null.
	public static String getExtensionFromMime(String mimeType) {
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		if (extension == null && LocalizedStrings.decode(-118448539515667L).equals(mimeType)) {
			extension = LocalizedStrings.decode(-118491489188627L);
		}
		return extension;
	}

	// Asks the provider for a single column, and only for the scheme LocalizedStrings names. When
	// nothing is found it falls back to the URI's last path segment, which can be null. A URI
	// without a scheme throws NullPointerException at the comparison.
	public static String getDisplayName(Uri uri) {
		String result = null;
		if (uri.getScheme().equals(LocalizedStrings.decode(-120054857284371L))) {
			Cursor cursor = AppSettings.getContext().getContentResolver().query(uri,
					new String[]{LocalizedStrings.decode(-120089217022739L)}, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(LocalizedStrings.decode(-120149346564883L)));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (result == null) {
			return uri.getLastPathSegment();
		}
		return result;
	}

	// Unlike getDisplayName, the query asks for every column (null projection) and reads one by
	// name. The fallback keeps what follows the last '/': "/sdcard/docs/a.pdf" gives "a.pdf", and
	// a path without '/' is returned whole.
	public static String getFileName(Uri uri) {
		Context context = AppSettings.getContext();
		String result = null;
		if (uri.getScheme().equals(LocalizedStrings.decode(-119960368003859L))) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(LocalizedStrings.decode(-119994727742227L)));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	public static boolean isRtlLayout() {
		Configuration configuration = AppSettings.getContext().getResources().getConfiguration();
		return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	// Display.getMetrics reports the area the app can use, which can be smaller than the physical
	// screen because of system bars.
	public static DisplayMetrics getDisplayMetrics() {
		Context context = AppSettings.getContext();
		WindowManager windowManager = (WindowManager) context.getSystemService(LocalizedStrings.decode(-119582410881811L));
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return displayMetrics;
	}

	// NO_WRAP matches base64Encode. Malformed input makes Base64.decode throw
	// IllegalArgumentException.
	public static byte[] decodeBytes(String base64Data) {
		return Base64.decode(base64Data, Base64.NO_WRAP);
	}

	// On success it closes the caller's stream. An IOException is printed and gives null, leaving
	// the stream open, so callers must null-check the result.
	public static byte[] readBytes(InputStream in) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			while ((count = in.read(buf)) != -1) {
				bos.write(buf, 0, count);
			}
			bos.flush();
			bos.close();
			in.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Accepts null and drops any Exception thrown by close, so finally blocks can call it without
	// a close error hiding the original one.
	@SuppressWarnings("WeakerAccess")
	public static void closeInput(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (Exception ignored) {
				//
			}
		}
	}

	// Same contract as closeInput, for a Reader.
	@SuppressWarnings("WeakerAccess")
	public static void closeReaderQuietly(Reader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (Exception ignored) {
				//
			}
		}
	}

	// Same contract as closeInput. For buffered streams this close also performs the final flush,
	// and an error there is dropped as well.
	@SuppressWarnings("WeakerAccess")
	public static void closeOutput(OutputStream output) {
		if (output != null) {
			try {
				output.close();
			} catch (Exception ignored) {
				//
			}
		}
	}

	// A null source returns silently. A null destination fails inside the try and surfaces as
	// RuntimeException. The 16 KB value sizes both the stream buffers and the copy array.
	public static void copyFile(File sourceFile, File destFile) {
		if (sourceFile == null) {
			return;
		}

		InputStream inputStream = null;
		OutputStream outputStream = null;
		int bufferSize = 16384;
		try {
			if (!destFile.isFile()) {
				destFile.createNewFile();
			}
			inputStream = new BufferedInputStream(new FileInputStream(sourceFile), bufferSize);
			outputStream = new BufferedOutputStream(new FileOutputStream(destFile), bufferSize);
			byte[] buf = new byte[bufferSize];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			// The explicit flush sits inside the try so that a write error at the end surfaces as
			// RuntimeException instead of being dropped by closeOutput.
			outputStream.flush();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeInput(inputStream);
			closeOutput(outputStream);
		}
	}

	// Asks the NTP server named in LocalizedStrings for the time, waiting up to 10 s, and converts
	// the server's transmit timestamp to a Date. This blocks on the network. The initial 0 is
	// never returned, because both failure paths throw.
	public static Date fetchNetworkTime() {
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(10000);
		String ServerName = LocalizedStrings.decode(-118564503632659L);
		long now = 0;
		try {
			InetAddress address = InetAddress.getByName(ServerName);
			now = client.getTime(address).getMessage().getTransmitTimeStamp().getTime();
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new Date(now);
	}

	// Builds the picker's choices in display order, which LinkedHashMap keeps: "none" mapped to
	// null first, then the app's own sound, then each system notification sound.
	public static Map getRingtones() {
		RingtoneManager ringtoneMgr = new RingtoneManager(AppSettings.getContext());
		ringtoneMgr.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor alarms = ringtoneMgr.getCursor();
		Map ringtones = new LinkedHashMap();
		// The null value marks the silent choice, so consumers must handle a null URI.
		ringtones.put(AppSettings.getContext().getString(StringIds2.none), null);
		String notifTitle = AppSettings.getContext().getString(StringIds2.notification_sound);
		String notifUri = LocalizedStrings.decode(-121802908973843L) + AppSettings.getContext().getPackageName() +
				LocalizedStrings.decode(-121888808319763L);
		ringtones.put(notifTitle, notifUri);
		while (alarms.moveToNext()) {
			String notificationTitle = alarms.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			String alarmUri = alarms.getString(RingtoneManager.URI_COLUMN_INDEX) + LocalizedStrings.decode(-121944642894611L) + alarms.getString(RingtoneManager.ID_COLUMN_INDEX);
			// Each value is the cursor's base URI, a LocalizedStrings separator and the row id. If
			// two sounds share a title, the later URI replaces the earlier one but the key keeps
			// its first position.
			ringtones.put(notificationTitle, alarmUri);
		}
		alarms.close();
		return ringtones;
	}

	// Walks the public fields (inherited ones included, per getFields) and sets to null each
	// String that is empty or whitespace-only: "  " becomes null, while " a " is kept untrimmed.
	// Any exception ends the walk and is only printed, so the fields after the failing one stay
	// unchanged.
	public static void prepare(Object target) {
		try {
			for (Field field : target.getClass().getFields()) {
				Object fieldValue = field.get(target);
				if (fieldValue instanceof String && ((String) fieldValue).trim().length() == 0) {
					field.set(target, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Encryption pins Pbkdf2KeyType.DEFAULT, while decryptToFile passes no key type to DriveSync.
	public static File encryptFile(File dir, String password) {
		return DriveSync.encryptFileWithKey(dir, password, Pbkdf2KeyType.DEFAULT);
	}

	public static File decryptToFile(File dir, String password) {
		return DriveSync.decryptFile(dir, password);
	}

	// Decodes the image at 1/sampleSize of its width and height in RGB_565, which needs half the
	// memory of ARGB_8888, and writes it as a JPEG at quality 90 into the cache directory. If the
	// result is still too big, it tries again with double the sample size. A 4000x3000 photo goes
	// 4000x3000, then 2000x1500, then 1000x750, and so on, until one result fits.
	private static File compressImageFile(File inputFile, int sampleSize, long maxSizeBytes) {
		Context context = AppSettings.getContext();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath(), options);
		// The name joins the current millis and the input name, so repeated attempts in the same
		// millisecond reuse the same path; each oversized attempt is deleted before the next.
		File tempFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + (System.currentTimeMillis() + inputFile.getName()));
		saveBitmapAsJpeg(bitmap, tempFile);
		bitmap.recycle();

		// The file that fits stays in the cache directory; removing it is left to the caller or to
		// clearCacheDirs.
		if (tempFile.length() <= maxSizeBytes) {
			return tempFile;
		} else {
			tempFile.delete();
			// Each retry decodes the original file again, not the previous JPEG, so quality loss
			// does not build up across attempts.
			return compressImageFile(inputFile, sampleSize * 2, maxSizeBytes);
		}
	}

	// When the file already fits, the same File is returned, not a copy, so a caller that deletes
	// the result must first check that it is not the original.
	public static File compressFileToMax(File taskFile, long maxSize) {
		if (taskFile.length() <= maxSize) {
			return taskFile;
		} else {
			return compressImageFile(taskFile, 1, maxSize);
		}
	}

	// Works like compressImageFile, but in memory: 1, 2, 4, 8 and so on, always decoding from the
	// original bytes.
	private static byte[] compressImageBytes(byte[] imageData, int sampleSize, long maxSizeBytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		byte[] compressed = compressToJpegBytes(bitmap);
		bitmap.recycle();

		if (compressed.length <= maxSizeBytes) {
			return compressed;
		} else {
			// Recurses with the same input, so the cost of each attempt is a full decode of the
			// original at the new sample size.
			return compressImageBytes(imageData, sampleSize * 2, maxSizeBytes);
		}
	}

	// Returns the very array passed in when it is already small enough.
	public static byte[] compressBytesToMax(byte[] imageData, long maxSize) {
		if (imageData.length <= maxSize) {
			return imageData;
		} else {
			return compressImageBytes(imageData, 1, maxSize);
		}
	}

	public static PendingIntent scheduleAlarm(long alarmTime, Class receiverClass) {
		return scheduleAlarm(alarmTime, receiverClass, null, null);
	}

	// Extras may only be Integer, Long, Float, Double, Boolean or String, each put with its
	// primitive overload. Any other type, or a null value, throws before a PendingIntent exists or
	// an alarm is set.
	public static PendingIntent scheduleAlarm(long triggerAtMs, Class receiverClass, Map extras, Integer requestCode) {
		Context context = AppSettings.getContext();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(LocalizedStrings.decode(-117087034882835L));
		Intent intent = new Intent(AppSettings.getContext(), receiverClass);
		if (extras != null) {
			Iterator<String> iterator = extras.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = extras.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, (int) value);
				} else if (value instanceof Long) {
					intent.putExtra(key, (long) value);
				} else if (value instanceof Float) {
					intent.putExtra(key, (float) value);
				} else if (value instanceof Double) {
					intent.putExtra(key, (double) value);
				} else if (value instanceof Boolean) {
					intent.putExtra(key, (boolean) value);
				} else if (value instanceof String) {
					intent.putExtra(key, (String) value);
				} else {
					throw new RuntimeException(LocalizedStrings.decode(-117112804686611L));
				}
			}
		}
		// Every caller that passes no code shares 1600. PendingIntents match on request code plus
		// the intent's action, data, component and categories, but not its extras. A later call
		// for the same receiver therefore gets back the existing PendingIntent, with its extras
		// replaced by this call's, and AlarmManager replaces the earlier alarm.
		if (requestCode == null) {
			requestCode = 1600;
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				AppSettings.getContext(), requestCode, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
		);
		// Before API 19, AlarmManager.set was exact; from 19 on it may be deferred, so those
		// versions go through setAlarmCompat instead.
		if (Build.VERSION.SDK_INT < 19) {
			alarmManager.set(
					AlarmManager.RTC_WAKEUP, triggerAtMs, pendingIntent);
		} else {
			setAlarmCompat(alarmManager, triggerAtMs, pendingIntent);
		}
		return pendingIntent;
	}

	// Picks the most precise call each API level allows. From API 31, exact alarms need
	// permission, which canScheduleExactAlarms reports. From 23 to 30, setExactAndAllowWhileIdle
	// fires even in Doze. On 19 to 22, setExact is used.
	private static void setAlarmCompat(AlarmManager alarmManager, long alarmTime, PendingIntent pendingIntent) {
		if (Build.VERSION.SDK_INT >= 31) {
			if (alarmManager.canScheduleExactAlarms()) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
			} else {
				// Without exact-alarm permission, the alarm may fire anywhere from alarmTime to
				// 540,000 ms (9 minutes) later; an alarm for 10:00:00 can fire as late as
				// 10:09:00.
				long windowLengthMillis = 540_000L;
				alarmManager.setWindow(AlarmManager.RTC_WAKEUP, alarmTime, windowLengthMillis, pendingIntent);
			}
		} else if (Build.VERSION.SDK_INT >= 23) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		}
	}

	public static void showDialogDefault(int messageResId, Task2 onOk, Context mContext) {
		showDialogFull(null, messageResId, onOk, null, mContext);
	}

	public static void showConfirmDialog(Integer notificationResId, int messageResId, Task2 onOk, Context mContext) {
		showDialogFull(notificationResId, messageResId, onOk, null, mContext);
	}

	// The DialogView is built and not returned, so callers keep no handle to it. showDialogDefault
	// passes neither a notification id nor a cancel task.
	public static void showDialogFull(Integer NOTIFICATION_ID, int messageResId, Task2 onOk, Task2 onCancel, Context mContext) {
		new DialogView(NOTIFICATION_ID, messageResId, onOk, onCancel, mContext);
	}

	// Reads the archive's package info without installing it; an archive that cannot be parsed
	// gives null.
	public static Bitmap getApkIcon(File apk) {
		PackageManager pm = AppSettings.getContext().getPackageManager();
		PackageInfo info = AppSettings.getContext().getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
		if (info == null) {
			return null;
		}
		// Archive info has no source paths, so without these two lines loadIcon could not reach
		// the APK's own resources.
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
		return drawableToBitmap(info.applicationInfo.loadIcon(pm));
	}

	// A BitmapDrawable gives back its own bitmap, not a copy, so recycling the result also affects
	// the drawable. Any other drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size.
	// setBounds changes the passed drawable's bounds as a side effect.
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap;
		// Drawables without intrinsic size, such as a ColorDrawable that reports -1, are drawn
		// into a 1x1 bitmap instead of making createBitmap throw.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new android.graphics.Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	// Reads a secure-settings integer whose name comes from LocalizedStrings; 0 is used when it is
	// absent, and only the value 2 counts as enabled.
	public static boolean isSystemSettingEnabled() {
		int result = Settings.Secure.getInt(
				AppSettings.getContext().getContentResolver(), LocalizedStrings.decode(-118053402524435L),
				0
		);
		return result == 2;
	}

	// Deletes the internal and external cache directories themselves, not just their contents. The
	// external one may be null, which deleteRecursively treats as a failure and ignores.
	public static void clearCacheDirs() {
		Context context = AppSettings.getContext();
		File internal = context.getCacheDir();
		File external = context.getExternalCacheDir();
		deleteRecursively(internal);
		deleteRecursively(external);
	}

	// Depth-first: children go before their directory, because File.delete cannot remove a
	// non-empty directory. The first failure stops the walk and leaves the rest in place. For a
	// plain file it just deletes it.
	private static boolean deleteRecursively(File toDelete) {
		if (toDelete != null && toDelete.isDirectory()) {
			String[] children = toDelete.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(toDelete, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return toDelete != null && toDelete.delete();
	}

	// Climbs up the path while the parent still reports the same total space, i.e. stays on the same volume.
	private static File getStorageRoot(File file) {
		if (file == null) {
			return null;
		}
		// For example, starting from /storage/sdcard1/Android/data/pkg/cache, it climbs while each
		// parent reports the same total space and stops at the top directory on that volume.
		long totalSpace = file.getTotalSpace();
		while (true) {
			File parent = file.getParentFile();
			if (parent == null || parent.getTotalSpace() != totalSpace) {
				return file;
			}
			file = parent;
		}
	}

	// ContextCompat returns one cache directory per storage volume, with the primary at index 0.
	// With several entries, index 0 is skipped and each non-null secondary whose state equals the
	// LocalizedStrings value is added by its root. A single entry is kept only when its state
	// matches and the primary storage is not emulated. The raw List holds File objects.
	public static List getExternalStorageRoots(Context context) {
		File[] dirs = ContextCompat.getExternalCacheDirs(context);
		if (dirs != null && dirs.length != 0) {
			// Starting at 1 is what skips the primary in the loop below; with a single entry the
			// loop does not run, and that entry is added separately.
			int i = 1;
			if (dirs.length == 1) {
				File dir = dirs[0];
				if (dir == null) {
					return new ArrayList<>();
				}
				String state = EnvironmentCompat.getStorageState(dir);
				if (!LocalizedStrings.decode(-121734189497107L).equals(state)) {
					return new ArrayList<>();
				}
				// An emulated primary storage is an area of internal storage rather than a
				// separate volume, so it is not reported as a root.
				if (Environment.isExternalStorageEmulated()) {
					return new ArrayList<>();
				}
			}
			List roots = new ArrayList<>();
			if (dirs.length == 1) {
				roots.add(getStorageRoot(dirs[0]));
			}
			for (; i < dirs.length; i++) {
				File dir = dirs[i];
				if (dir != null) {
					String state = EnvironmentCompat.getStorageState(dir);
					if (LocalizedStrings.decode(-121768549235475L).equals(state)) {
						roots.add(getStorageRoot(dirs[i]));
					}
				}
			}
			return roots;
		}
		return new ArrayList<>();
	}

	// Two passes: the first reads only the bounds, the second decodes at a power-of-two sample
	// size and writes a JPEG at quality 50. planSize must be above zero, or the division throws
	// ArithmeticException. An undecodable file gives null.
	public static byte[] decodeScaledJpegBytes(File planFile, int planSize) {
		ByteArrayOutputStream result = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(planFile.getAbsolutePath(), opts);
			int prescaleWidth = opts.outWidth;
			int prescaleHeight = opts.outHeight;
			// For a 4000x3000 image and planSize 256: 4000/256 = 15 and 3000/256 = 11, so the
			// smaller is 11, which nextPowerOfTwoSampleSize turns into 8, and the decode is
			// 500x375. Using the smaller ratio keeps both sides at least planSize / 2 (here 500
			// and 375 against 128).
			int smallerDimension = Math.min(prescaleWidth / planSize, prescaleHeight / planSize);
			int inSampleSize = nextPowerOfTwoSampleSize(smallerDimension);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = inSampleSize;
			bitmap = BitmapFactory.decodeFile(planFile.getAbsolutePath(), opts);
			if (bitmap == null) {
				return null;
			} else {
				result = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, result);
				return result.toByteArray();
			}
		} finally {
			closeOutput(result);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	// Rounds to a near power of two, with each boundary at 1.5 times the lower power: 3 gives 2, 4
	// gives 4, 6 gives 4, 7 gives 8, 12 gives 8 and 13 gives 16. Values of 1 or less and values
	// above 1536 come back unchanged.
	public static int nextPowerOfTwoSampleSize(int sample) {
		if (sample >= 2 && sample <= 3) {
			sample = 2;
		} else if (sample >= 4 && sample <= 6) {
			sample = 4;
		} else if (sample >= 7 && sample <= 12) {
			sample = 8;
		} else if (sample >= 13 && sample <= 24) {
			sample = 16;
		} else if (sample >= 25 && sample <= 48) {
			sample = 32;
		} else if (sample >= 49 && sample <= 96) {
			sample = 64;
		} else if (sample >= 97 && sample <= 192) {
			sample = 128;
		} else if (sample >= 193 && sample <= 384) {
			sample = 256;
		} else if (sample >= 385 && sample <= 768) {
			sample = 512;
		} else if (sample >= 769 && sample <= 1536) {
			sample = 1024;
		}
		return sample;
	}

	// Turns the placeholder drawable into a JPEG, writes it to a fixed cache path, reduces it to
	// AdUtils.thumbnailSize(), and deletes the file. Calls share that one path in the cache
	// directory.
	public static byte[] getTempImageBytes() {
		Context context = AppSettings.getContext();
		Bitmap bitmap = drawableResToBitmap(StringIds.placeholder_image);
		byte[] imageBytes = compressToJpegBytes(bitmap);
		File tempFile = new File(context.getCacheDir().getAbsolutePath() + File.separator
				+ LocalizedStrings.decode(-119719849835283L));
		writeBytesToFile(imageBytes, tempFile);
		int planSize = AdUtils.thumbnailSize();
		imageBytes = decodeScaledJpegBytes(tempFile, planSize);
		tempFile.delete();
		return imageBytes;
	}

	// Draws a drawable resource into a new ARGB_8888 bitmap of its intrinsic size. Unlike
	// drawableToBitmap, it has no fallback for a missing size: a width or height of 0 or less
	// makes createBitmap throw IllegalArgumentException.
	public static Bitmap drawableResToBitmap(int resId) {
		Context context = AppSettings.getContext();
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		if (Build.VERSION.SDK_INT < 21) {
			drawable = DrawableCompat
					.wrap(drawable)
					.mutate();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// In right-to-left layouts the canvas is mirrored horizontally around its centre before
		// drawing, so the bitmap holds the flipped image.
		if (isRtlLayout()) {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.preScale(-1, 1, canvas.getWidth() / 2, canvas.getHeight() / 2);
			canvas.setMatrix(matrix);
		}
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bm;
	}

	// Only the active network's type is checked, not whether it is connected, and only TYPE_MOBILE
	// counts.
	public static boolean isMobileConnected() {
		Context context = AppSettings.getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(LocalizedStrings.decode(-117726985009939L));
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean is24HourFormat() {
		return DateFormat.is24HourFormat(AppSettings.getContext());
	}

	// Tries the SIM's country first, then the network's country, and finally the configured
	// locale. The country name is rendered in the language LocalizedStrings gives. The two-letter
	// checks accept only ISO country codes, and any exception from telephony falls through to the
	// locale.
	public static String getCountryName() {
		Context context = AppSettings.getContext();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(LocalizedStrings.decode(-121953232829203L));
			String simCountry = telephonyManager.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) {
				return new Locale(LocalizedStrings.decode(-121979002632979L), simCountry)
						.getDisplayCountry(new Locale(LocalizedStrings.decode(-121983297600275L)));
			}
			// On CDMA phones the network country code is unreliable, so that step is skipped and
			// the locale is used instead.
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String networkCountry = telephonyManager.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) {
					return new Locale(LocalizedStrings.decode(-121996182502163L), networkCountry)
							.getDisplayCountry(new Locale(LocalizedStrings.decode(-122000477469459L)));
				}
			}
		} catch (Exception ignored) {
			//
		}
		return context.getResources().getConfiguration().locale
				.getDisplayCountry(new Locale(LocalizedStrings.decode(-122013362371347L)));
	}

	// NO_WRAP leaves out line breaks, which decodeBytes and decryptFromBase64 rely on.
	public static String base64Encode(byte[] content) {
		return Base64.encodeToString(content, Base64.NO_WRAP);
	}

	// Byte encryption pins Pbkdf2KeyType.DEFAULT; decrypt passes no key type to DriveSync.
	public static byte[] encrypt(byte[] data, String password) {
		return DriveSync.encryptBytes(data, password, Pbkdf2KeyType.DEFAULT);
	}

	public static byte[] decrypt(byte[] encryptedData, String password) {
		return DriveSync.decryptBytes(encryptedData, password);
	}

	// encryptToBase64 and decryptFromBase64 are a pair: the text is encrypted with the DEFAULT key
	// type and then Base64-encoded without wrapping, and decryption reverses both steps in the
	// opposite order.
	public static String encryptToBase64(String content, String password) {
		byte[] encrypt = DriveSync.encryptStringWithKey(content, password, Pbkdf2KeyType.DEFAULT);
		return base64Encode(encrypt);
	}

	public static String decryptFromBase64(String content, String password) {
		byte[] decryptedData = decodeBytes(content);
		return DriveSync.decryptToString(decryptedData, password);
	}

	// True when at least one activity resolves an intent built from the action and data in
	// LocalizedStrings. From Android 11, the packages the manifest declares as visible also limit
	// the result.
	public static boolean hasActivityForIntent() {
		Intent intent = new Intent();
		intent.setAction(LocalizedStrings.decode(-117838654159635L));
		intent.setData(Uri.parse(LocalizedStrings.decode(-117954618276627L)));
		List<ResolveInfo> list = AppSettings.getContext().getPackageManager().queryIntentActivities(intent, 0);
		if (!list.isEmpty()) {
			return true;
		}
		return false;
	}

	// Argon2d with 18432 KiB of memory (18 MiB), 9 passes, 4 lanes and a 99-byte hash. The
	// password is encoded with the LocalizedStrings charset. encodedHash returns the standard
	// encoded form, which carries these parameters with the hash. The cost is deliberate, so this
	// blocks the calling thread for a noticeable time.
	public static String hashArgon2(String passcodeInput) {
		String argon2Pro = Jargon2.jargon2Hasher()
				.type(Jargon2.Type.ARGON2d)
				.memoryCost(18432)
				.timeCost(9)
				.parallelism(4)
				.hashLength(99)
				.password(passcodeInput.getBytes(Charset.forName(LocalizedStrings.decode(-119024065133331L))))
				.encodedHash();
		return argon2Pro;
	}

	// Any failure, usually NameNotFoundException, counts as not installed. From Android 11,
	// package visibility rules can also hide installed packages.
	public static boolean isPackageInstalled(String packagename) {
		PackageManager pm = AppSettings.getContext().getPackageManager();
		try {
			pm.getPackageInfo(packagename, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Only SUCCESS counts, so Play services that need an update or are disabled count as
	// unavailable.
	public static boolean isSyncAvailable(Context context) {
		GoogleApiAvailabilityLight playServices = GoogleApiAvailabilityLight.getInstance();
		return playServices.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	// Renders page 0 at its size in PDF points, one pixel per point, so a 595x842 page gives a
	// 595x842 bitmap. It returns null below API 21 and for a document with no pages.
	public static Bitmap renderPdfFirstPage(File inputFile) throws IOException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return null;
		}
		ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(inputFile, ParcelFileDescriptor.MODE_READ_ONLY);
		PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
		if (pdfRenderer.getPageCount() <= 0) {
			pdfRenderer.close();
			return null;
		}
		PdfRenderer.Page page = pdfRenderer.openPage(0);
		Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// PdfRenderer draws onto the bitmap's existing pixels and leaves transparent areas alone,
		// so the white fill gives pages a paper background.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		page.close();
		// The renderer owns the file descriptor and closes it here along with itself.
		pdfRenderer.close();
		return bitmap;
	}

	// Checks whether the installer package name contains a LocalizedStrings fragment. Side-loaded
	// installs report a null installer and give false; isInstalledFromStoreB works the same way
	// with a different fragment.
	public static boolean isInstalledFromStoreA() {
		PackageManager packageManager = AppSettings.getContext().getPackageManager();
		String packageName = AppSettings.getContext().getPackageName();
		String installer = packageManager.getInstallerPackageName(packageName);
		boolean cotEnabled = installer != null && installer.contains(LocalizedStrings.decode(-118620338207507L));
		return cotEnabled;
	}

	public static boolean isInstalledFromStoreB() {
		PackageManager packageManager = AppSettings.getContext().getPackageManager();
		String packageName = AppSettings.getContext().getPackageName();
		String installer = packageManager.getInstallerPackageName(packageName);
		boolean cotEnabled = installer != null && installer.contains(LocalizedStrings.decode(-118667582847763L));
		return cotEnabled;
	}

	// The ad SDKs need API 21 or later; below that no ads, consent or rating prompts run.
	public static boolean isAdsSupported() {
		return Build.VERSION.SDK_INT >= 21;
	}

	// The store this build is made for. Exactly one of these three is true: this build targets the
	// premium store (purchases and the consent prompt), not the consent-free or the no-rating one.
	public static boolean isPremiumStore() {
		return true;
	}

	public static boolean isConsentFreeStore() {
		return false;
	}

	public static boolean isNoRateStore() {
		return false;
	}

	// Whether usage times (store page and premium screen visits) may be stored; on in this build.
	public static boolean isUsageTrackingOn() {
		return true;
	}

	// True once a referrer is stored under the key UploadRunnable reads.
	public static boolean isReferrerKnown() {
		return PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext()).getString(Z3.a_2.a(-130714966113043L), null) != null;
	}

	// Resolves a file path for three kinds of document URIs from their document ids, then for
	// plain content and file URIs. Any exception, such as an id without the expected separator or
	// a non-numeric id, is logged, and null is returned.
	public static String getFilePathFromUri(Uri uri) {
		Context context = AppSettings.getContext();
		String path = null;
		String selection = null;
		String[] selectionArgs = null;

		try {
			if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
				if (LocalizedStrings.decode(-120209476107027L).equals(uri.getAuthority())) {
					String docId = DocumentsContract.getDocumentId(uri);
					String[] split = docId.split(LocalizedStrings.decode(-120372684864275L));
					// split[0] is ignored, so the result always points under the primary external
					// storage directory, whatever the first part of the id says.
					return Environment.getExternalStorageDirectory() + LocalizedStrings.decode(-120381274798867L) + split[1];
				} else if (LocalizedStrings.decode(-120389864733459L).equals(uri.getAuthority())) {
					String id = DocumentsContract.getDocumentId(uri);
					if (id != null && id.startsWith(LocalizedStrings.decode(-120570253359891L))) {
						// Ids starting with the four-character prefix already hold a path; the
						// prefix is cut off and the rest returned.
						return id.substring(4);
					}
					String[] contentUriPrefixesToTry = new String[]{
							LocalizedStrings.decode(-120591728196371L),
							LocalizedStrings.decode(-120750641986323L),
							LocalizedStrings.decode(-120892375907091L),
					};
					// Each prefix gets the numeric id appended, and the first lookup that does not
					// throw is returned at once, even when its result is null. Long.valueOf throws
					// for a non-numeric id, and that exception ends the whole method through the
					// outer catch.
					for (String contentUriPrefix : contentUriPrefixesToTry) {
						Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
						try {
							String truePath = getPathFromContentUri(contentUri);
							return truePath;
						} catch (Exception e) {
							log.warn(LocalizedStrings.decode(-121038404795155L), e);
						}
					}
				} else if (LocalizedStrings.decode(-121042699762451L).equals(uri.getAuthority())) {
					// The part before the separator chooses the images, video or audio table. With
					// any other type the document URI itself is queried, with the same selection
					// of the id after the separator.
					String docId = DocumentsContract.getDocumentId(uri);
					String[] split = docId.split(LocalizedStrings.decode(-121205908519699L));
					String type = split[0];
					if (LocalizedStrings.decode(-121214498454291L).equals(type)) {
						uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if (LocalizedStrings.decode(-121240268258067L).equals(type)) {
						uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if (LocalizedStrings.decode(-121266038061843L).equals(type)) {
						uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}
					selection = LocalizedStrings.decode(-121291807865619L);
					selectionArgs = new String[]{
							split[1]
					};
				}
			}

			// Content URIs are read through queryDataColumn and file URIs give their path
			// directly; any other scheme leaves path null.
			if (LocalizedStrings.decode(-121317577669395L).equalsIgnoreCase(uri.getScheme())) {
				path = queryDataColumn(uri, selection, selectionArgs);
			} else if (LocalizedStrings.decode(-121351937407763L).equalsIgnoreCase(uri.getScheme())) {
				path = uri.getPath();
			}
		} catch (Exception e) {
			log.error(LocalizedStrings.decode(-121373412244243L), e);
		}
		return path;
	}

	private static String getPathFromContentUri(Uri uri) {
		return queryDataColumn(uri, null, null);
	}

	// Reads a single path column for uri. Returns null for the excluded authority, when the query
	// gives no cursor or no row, or when the column is absent.
	private static String queryDataColumn(Uri uri, String selection, String[] selectionArgs) {
		Context context = AppSettings.getContext();
		ContentResolver contentResolver = context.getContentResolver();
		if (LocalizedStrings.decode(-121377707211539L).equals(uri.getAuthority()))
			return null;
		String column;
		if (LocalizedStrings.decode(-121545210936083L) != null)
			column = LocalizedStrings.decode(-121570980739859L);
		else
			column = LocalizedStrings.decode(-121596750543635L);
		Cursor cursor = null;
		String filePath = null;
		cursor = contentResolver.query(uri, new String[]{
				column
		}, selection, selectionArgs, null);
		if (cursor == null)
			return null;
		int column_index = cursor.getColumnIndex(column);
		// getColumnIndex returns -1 for a column the provider does not supply; that case and an
		// empty cursor both leave filePath null.
		if (column_index != -1 && cursor.moveToFirst())
			filePath = cursor.getString(column_index);
		cursor.close();
		return filePath;
	}

	public static void printContentDefault(String content, Context context) {
		printContent(content, LocalizedStrings.decode(-118736302324499L), context);
	}

	// Loads the content into an off-screen WebView and opens the system print dialog once the page
	// has finished loading. The WebView must be created on the UI thread. Below API 19 the page
	// loads, but nothing is printed.
	private static void printContent(String content, String mimeType, Context context) {
		WebView wv = new WebView(context);
		wv.loadDataWithBaseURL(null, content, mimeType,
				LocalizedStrings.decode(-118826496637715L), null);
		// Loading runs asynchronously, so a client set right after loadDataWithBaseURL still
		// receives onPageFinished.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (Build.VERSION.SDK_INT < 19) {
					return;
				}
				PrintManager printManager = (PrintManager) context.getSystemService(LocalizedStrings.decode(-126115056139027L));
				PrintDocumentAdapter printAdapter = wv.createPrintDocumentAdapter();
				printManager.print(context.getString(StringIds2.app_name) +
								LocalizedStrings.decode(-126140825942803L),
						printAdapter,
						new PrintAttributes.Builder().build()
				);
			}
		});
	}

	// Finds two drawables by name, type and package from LocalizedStrings and puts a SRC_IN color
	// filter on each. A name that is not found gives id 0, and the resulting NotFoundException is
	// ignored. Other failures are logged only in debug builds.
	public static void tintResourceIcons(int textColor) {
		try {
			Context context = AppSettings.getContext();
			int resID = context.getResources().getIdentifier(
					LocalizedStrings.decode(-115858674236179L),
					LocalizedStrings.decode(-115927393712915L),
					LocalizedStrings.decode(-115966048418579L)
			);
			// Neither drawable is mutated, and drawables loaded from the same resource share
			// state, so the filter can reach other instances of these icons.
			Drawable resDrawable = context.getResources().getDrawable(resID);
			resDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

			resID = context.getResources().getIdentifier(
					LocalizedStrings.decode(-116000408156947L),
					LocalizedStrings.decode(-116069127633683L),
					LocalizedStrings.decode(-116107782339347L)
			);
			resDrawable = context.getResources().getDrawable(resID);
			resDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
		} catch (android.content.res.Resources.NotFoundException e) {
			//
		} catch (Exception e) {
			if (AppSettings.isDebug()) {
				log.warn(LocalizedStrings.decode(-116142142077715L), e);
			}
		}
	}

	// From API 21 the drawable is resolved against the context's theme, so theme attributes inside
	// it resolve; older versions use the unthemed call.
	public static Drawable getDrawableCompat(Context context, int resId) {
		Resources resources = context.getResources();
		if (Build.VERSION.SDK_INT >= 21) {
			return resources.getDrawable(resId, context.getTheme());
		}
		return resources.getDrawable(resId);
	}

	public static ConfirmCheckDialog getPromptIfNotShown(PromptType promptType, Context context) {
		return getPromptIfNotShownWith(promptType, null, context);
	}

	// Returns a dialog only when the type's preference key is not yet true and the type is not
	// hidden, and null otherwise, so callers must null-check the result. This method does not set
	// the preference itself.
	public static ConfirmCheckDialog getPromptIfNotShownWith(PromptType promptType, Boolean additionalInfo, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (!prefs.getBoolean(promptType.getPreferenceKey(), false) && !promptType.isHidden()) {
			return new ConfirmCheckDialog(promptType, additionalInfo, context);
		}
		return null;
	}

	// From API 29 the public getters are used: only an InsetDrawable cursor and BitmapDrawable
	// handles are tinted, and each is set back so the view applies it. Other drawable types are
	// left alone.
	public static void tintEditTextCursor(EditText editText, int color) {
		if (Build.VERSION.SDK_INT >= 29) {
			if (editText.getTextCursorDrawable() instanceof InsetDrawable) {
				InsetDrawable drawable = (InsetDrawable) editText.getTextCursorDrawable();
				drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				editText.setTextCursorDrawable(drawable);
			}
			if (editText.getTextSelectHandle() instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) editText.getTextSelectHandle();
				drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				editText.setTextSelectHandle(drawable);
			}
			if (editText.getTextSelectHandleRight() instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) editText.getTextSelectHandleRight();
				drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				editText.setTextSelectHandleRight(drawable);
			}
			if (editText.getTextSelectHandleLeft() instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) editText.getTextSelectHandleLeft();
				drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				editText.setTextSelectHandleLeft(drawable);
			}
			return;
		}
		// Below API 29 it reads the TextView's editor object and three handle fields through
		// reflection. A field that is missing ends the loop, and the error is logged only in debug
		// builds.
		try {
			Field editorField = TextView.class.getDeclaredField(LocalizedStrings.decode(-116146437045011L));
			if (!editorField.isAccessible()) {
				editorField.setAccessible(true);
			}
			Object editor = editorField.get(editText);
			Class editorClass = editor.getClass();
			String[] handleNames = {LocalizedStrings.decode(-116180796783379L)
					, LocalizedStrings.decode(-116258106194707L)
					, LocalizedStrings.decode(-116339710573331L)
			};
			String[] resNames = {LocalizedStrings.decode(-116425609919251L)
					, LocalizedStrings.decode(-116532984101651L)
					, LocalizedStrings.decode(-116644653251347L)
			};
			for (int i = 0; i < handleNames.length; i++) {
				Field handleField = editorClass.getDeclaredField(handleNames[i]);
				if (!handleField.isAccessible()) {
					handleField.setAccessible(true);
				}
				Drawable handleDrawable = (Drawable) handleField.get(editor);
				// A handle not yet created is loaded from the resource id stored in a matching
				// TextView field, so the tint is applied before the first display.
				if (handleDrawable == null) {
					Field resField = TextView.class.getDeclaredField(resNames[i]);
					if (!resField.isAccessible()) {
						resField.setAccessible(true);
					}
					int resId = resField.getInt(editText);
					handleDrawable = editText.getResources().getDrawable(resId);
				}
				if (handleDrawable != null) {
					// mutate() returns the same drawable, detached from state shared with other
					// text fields, so the tint stays on this EditText.
					Drawable drawableCopy = handleDrawable.mutate();
					drawableCopy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
					handleField.set(editor, drawableCopy);
				}
			}
		} catch (Exception e) {
			if (AppSettings.isDebug()) {
				log.error(LocalizedStrings.decode(-116734847564563L), e);
			}
		}
	}

	// POSTs the JSON as text in the charset named by LocalizedStrings, with a connect timeout of
	// 18 s and a read timeout of about 10 s. The request method and both headers come from
	// LocalizedStrings. This does network I/O and must not run on the main thread.
	public static String postJson(JSONObject json, String urlstr) throws IOException {
		URL url = new URL(urlstr);
		HttpURLConnection conn = null;
		BufferedReader streamReader = null;
		StringBuilder responseContent = new StringBuilder();
		java.io.OutputStream os = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(9999);
			conn.setConnectTimeout(18000);
			conn.setRequestMethod(LocalizedStrings.decode(-117439222201107L));
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty(LocalizedStrings.decode(-117460697037587L), LocalizedStrings.decode(-117516531612435L));
			conn.setRequestProperty(LocalizedStrings.decode(-117589546056467L), LocalizedStrings.decode(-117619610827539L));

			os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, LocalizedStrings.decode(-117692625271571L)));
			writer.write(json.toString());
			writer.flush();
			writer.close();

			// Reading the status first completes the request. getInputStream then throws
			// IOException for statuses of 400 and above, so error replies reach the caller as
			// exceptions, not as a body.
			conn.getResponseCode();
			// Closing the writer above has already closed os, so closing it again in finally has
			// no effect.
			streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputStr;
			int i = 0;
			while ((inputStr = streamReader.readLine()) != null) {
				if (i > 0) {
					responseContent.append(LocalizedStrings.decode(-117718395075347L));
				}
				responseContent.append(inputStr);
				i++;
			}
			// An empty body gives null rather than "". Lines are joined with a LocalizedStrings
			// separator: two lines "a" and "b" become "a", then the separator, then "b", with none
			// after the last.
			if (i == 0) {
				return null;
			}
			return responseContent.toString();
		} finally {
			closeOutput(os);
			closeReaderQuietly(streamReader);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// The thumb gets the full color and the track a version at half saturation: pure red (hue 0,
	// saturation 1, value 1) becomes saturation 0.5, about #FF8080.
	public static void tintSeekBar(SeekBar seekBar, int color) {
		seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		float[] colorArray = colorToHsv(color);
		colorArray[1] = colorArray[1] * 0.5f; // saturation
		int saturated = Color.HSVToColor(colorArray);
		seekBar.getProgressDrawable().setColorFilter(saturated, PorterDuff.Mode.SRC_ATOP);
	}

	// The array holds hue from 0 to 360, then saturation and value, each from 0 to 1.
	public static float[] colorToHsv(int color) {
		float[] colorArray = new float[3];
		Color.colorToHSV(color, colorArray);
		return colorArray;
	}

	// Hashes the input with the digest algorithm and charset named by LocalizedStrings and returns
	// lower-case hex. Any failure becomes RuntimeException.
	public static String hash(String input) {
		String hexString = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(LocalizedStrings.decode(-119049834937107L));
			digest.update(input.getBytes(LocalizedStrings.decode(-119075604740883L)));
			BigInteger bigInt = new BigInteger(1, digest.digest());
			// BigInteger.toString(16) does not pad, so a digest starting with byte 0x0f gives text
			// starting with "f". Values to compare must both come from this method.
			hexString = bigInt.toString(16);
			return hexString;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Does nothing, and counts nothing, while the container is not visible. Otherwise it records
	// an impression for the ad's network under CONTAINER and puts the native ad view into the
	// container.
	public static void showMaxNativeAd(MaxAd loadedAd, MaxNativeAdView maxNativeAdView, ViewGroup mAdViewContainer) {
		if (mAdViewContainer.getVisibility() != View.VISIBLE) {
			return;
		}
		AdNetwork type = AdUtils.maxAdType(loadedAd);
		AdSource source = AdSource.CONTAINER;
		AdStat adStat = null;
		// The first stat matching both network and source wins; a new one is added with 1
		// impression. Two binds for the same pair give one stat with 2 impressions.
		for (AdStat next : AppSettings.getAdStats()) {
			if (type.value().equals(next.network) && source.value().equals(next.source)) {
				adStat = next;
				break;
			}
		}
		if (adStat != null) {
			adStat.impressions++;
		} else {
			adStat = new AdStat();
			adStat.source = source.value();
			adStat.network = type.value();
			adStat.impressions = 1;
			AppSettings.getAdStats().add(adStat);
		}
		mAdViewContainer.removeAllViews();
		// A view can have only one parent, so the old parent is emptied completely, its other
		// children included, before addView.
		if (maxNativeAdView.getParent() != null) {
			((ViewGroup) maxNativeAdView.getParent()).removeAllViews();
		}
		mAdViewContainer.addView(maxNativeAdView);
	}

	// Only counts an impression under NATIVE for the ad's network; no view changes here.
	public static void bindMaxAd(MaxAd ad, AdViewHolder viewHolder) {
		AdNetwork type = AdUtils.maxAdType(ad);
		AdSource source = AdSource.NATIVE;
		AdStat adStat = null;
		for (AdStat next : AppSettings.getAdStats()) {
			if (type.value().equals(next.network) && source.value().equals(next.source)) {
				adStat = next;
				break;
			}
		}
		if (adStat != null) {
			adStat.impressions++;
		} else {
			adStat = new AdStat();
			adStat.source = source.value();
			adStat.network = type.value();
			adStat.impressions = 1;
			AppSettings.getAdStats().add(adStat);
		}
	}

	// Resets the holder's images and containers, fills the headline, body, icon and call to
	// action, and registers those views with the NativeAdView. rootView is either a NativeAdView
	// itself or a ViewGroup whose first child is one.
	public static void bindNativeAd(NativeAd ad, AdViewHolder viewHolder) {
		AdNetwork type = AdUtils.nativeAdType(ad);
		AdSource source = AdSource.NATIVE;

		AdStat adStat = null;
		for (AdStat next : AppSettings.getAdStats()) {
			if (type.value().equals(next.network) && source.value().equals(next.source)) {
				adStat = next;
				break;
			}
		}
		if (adStat != null) {
			adStat.impressions++;
		} else {
			adStat = new AdStat();
			adStat.source = source.value();
			adStat.network = type.value();
			adStat.impressions = 1;
			AppSettings.getAdStats().add(adStat);
		}
		viewHolder.iconView.setImageDrawable(null);
		viewHolder.imageView.setImageDrawable(null);
		viewHolder.mediaContainer.removeAllViews();
		viewHolder.choicesContainer.removeAllViews();
		viewHolder.adLabelView.setVisibility(View.VISIBLE);
		viewHolder.titleView.setText(ad.getHeadline());
		viewHolder.bodyView.setText(ad.getBody());
		NativeAd.Image img = ad.getIcon();
		if (img != null) {
			viewHolder.iconView.setImageDrawable(img.getDrawable());
		}
		viewHolder.actionButton.setVisibility(View.VISIBLE);
		viewHolder.actionButton.setText(ad.getCallToAction());
		if (viewHolder.mediaContainer != null) {
			viewHolder.mediaContainer.removeAllViews();
		}
		NativeAdView _view = (NativeAdView) (viewHolder.rootView instanceof NativeAdView ?
				viewHolder.rootView : (NativeAdView) ((ViewGroup) viewHolder.rootView).getChildAt(0));
		viewHolder.titleView.setText(ad.getHeadline());
		_view.setHeadlineView(viewHolder.titleView);
		viewHolder.bodyView.setText(ad.getBody());
		_view.setBodyView(viewHolder.bodyView);
		NativeAd.Image icon = ad.getIcon();
		if (icon != null) {
			viewHolder.iconView.setImageDrawable(icon.getDrawable());
		}
		_view.setIconView(viewHolder.iconView);
		viewHolder.actionButton.setText(ad.getCallToAction());
		_view.setCallToActionView(viewHolder.actionButton);
		// setNativeAd comes last, after all asset views are registered, so that the SDK knows
		// every view it must track for clicks.
		_view.setNativeAd(ad);
	}

	// Returns before counting when the view is not visible. It builds a new AdViewHolder from the
	// view on each call, and rootView must itself be a NativeAdView or the cast throws.
	public static void bindNativeAdVideo(NativeAd ad, ViewGroup viewHolderView) {
		if (viewHolderView.getVisibility() != View.VISIBLE) {
			return;
		}
		AdNetwork type = AdUtils.nativeAdType(ad);
		AdSource source = AdSource.NATIVE_VIDEO;
		AdStat adStat = null;
		for (AdStat next : AppSettings.getAdStats()) {
			if (type.value().equals(next.network) && source.value().equals(next.source)) {
				adStat = next;
				break;
			}
		}
		if (adStat != null) {
			adStat.impressions++;
		} else {
			adStat = new AdStat();
			adStat.source = source.value();
			adStat.network = type.value();
			adStat.impressions = 1;
			AppSettings.getAdStats().add(adStat);
		}
		// The house-ad VideoView is hidden because the SDK's MediaView plays this ad's media.
		AdViewHolder viewHolder = new AdViewHolder(viewHolderView);
		VideoView playerView = (VideoView) viewHolderView.findViewById(DimenIds.ad_video);
		if (playerView != null) {
			playerView.setVisibility(View.INVISIBLE);
		}
		viewHolder.iconView.setImageDrawable(null);
		viewHolder.imageView.setImageDrawable(null);
		viewHolder.mediaContainer.removeAllViews();
		viewHolder.choicesContainer.removeAllViews();
		NativeAdView _view = (NativeAdView) viewHolder.rootView;
		viewHolder.titleView.setText(ad.getHeadline());
		_view.setHeadlineView(viewHolder.titleView);
		viewHolder.bodyView.setText(ad.getBody());
		_view.setBodyView(viewHolder.bodyView);
		NativeAd.Image icon = ad.getIcon();
		if (icon != null) {
			viewHolder.iconView.setImageDrawable(icon.getDrawable());
		}
		_view.setIconView(viewHolder.iconView);
		viewHolder.actionButton.setText(ad.getCallToAction());
		_view.setCallToActionView(viewHolder.actionButton);
		// The MediaView must get its content and be registered before setNativeAd, as with the
		// other asset views.
		MediaView mediaView = (MediaView) _view.findViewById(DimenIds.ad_media);
		MediaContent mediaContent = ad.getMediaContent();
		mediaView.setMediaContent(mediaContent);
		_view.setMediaView(mediaView);
		_view.setNativeAd(ad);
	}

	// Clicks on the title, body, icon, button or root open config.link and are counted against the
	// AdStat found or created here.
	public static void bindAppAd(AdConfig config, AdViewHolder viewHolder) {
		AdNetwork type = AdNetwork.HOUSE;
		AdSource source = AdSource.NATIVE;
		AdStat adStat = null;
		for (AdStat next : AppSettings.getAdStats()) {
			if (type.value().equals(next.network) && source.value().equals(next.source)) {
				adStat = next;
				break;
			}
		}
		if (adStat != null) {
			adStat.impressions++;
		} else {
			adStat = new AdStat();
			adStat.source = source.value();
			adStat.network = type.value();
			adStat.impressions = 1;
			AppSettings.getAdStats().add(adStat);
		}
		viewHolder.actionButton.setVisibility(View.VISIBLE);
		viewHolder.iconView.setImageDrawable(null);
		viewHolder.imageView.setImageDrawable(null);
		viewHolder.mediaContainer.removeAllViews();
		viewHolder.choicesContainer.removeAllViews();
		View _view = viewHolder.bodyView;
		if (_view != null) {
			_view.setVisibility(View.VISIBLE);
		}
		viewHolder.titleView.setText(config.title);
		viewHolder.bodyView.setText(config.description);
		viewHolder.iconView.setImageBitmap(config.icon);
		viewHolder.actionButton.setText(config.callToAction);
		// The listener keeps this AdStat object, so every click raises the clicks count on the
		// same entry whose impressions were counted here.
		final AdStat clickedStat = adStat;
		View.OnClickListener clicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocalizedStrings.decode(-115661105740563L), Uri.parse(config.link));
				v.getContext().startActivity(intent);
				clickedStat.clicks++;
			}
		};
		viewHolder.titleView.setOnClickListener(clicker);
		viewHolder.bodyView.setOnClickListener(clicker);
		viewHolder.iconView.setOnClickListener(clicker);
		viewHolder.actionButton.setOnClickListener(clicker);
		viewHolder.rootView.setOnClickListener(clicker);
	}

	// Shows a house ad with either a still image or a video. With config.image set, the photo
	// shows and the player and sound button are hidden. Otherwise the video from config.videoPath
	// plays, starting muted, with touch to pause, a play overlay and a sound toggle. The media
	// view is hidden in both cases.
	public static void bindVideoAd(final AdConfig config, ViewGroup viewHolderView) {
		AdNetwork type = AdNetwork.HOUSE;
		AdSource source = AdSource.NATIVE_VIDEO;
		AdStat adStat = null;
		for (AdStat next : AppSettings.getAdStats()) {
			if (type.value().equals(next.network) && source.value().equals(next.source)) {
				adStat = next;
				break;
			}
		}
		if (adStat != null) {
			adStat.impressions++;
		} else {
			adStat = new AdStat();
			adStat.source = source.value();
			adStat.network = type.value();
			adStat.impressions = 1;
			AppSettings.getAdStats().add(adStat);
		}
		AdViewHolder viewHolder = new AdViewHolder(viewHolderView);
		TextView titleLabel = viewHolder.titleView;
		TextView descriptionLabel = viewHolder.bodyView;
		ImageView iconView = viewHolder.iconView;
		Button callToAction = viewHolder.actionButton;
		ImageView photoView = (ImageView) viewHolderView.findViewById(DimenIds.ad_image);
		View mediaView = viewHolderView.findViewById(DimenIds.ad_media);
		VideoView playerView = (VideoView) viewHolderView.findViewById(DimenIds.ad_video);
		ViewGroup playView = (ViewGroup) viewHolderView.findViewById(DimenIds.play_button);
		ImageView playButton = (ImageView) playView.getChildAt(0);
		ViewGroup soundView = (ViewGroup) viewHolderView.findViewById(DimenIds.sound_button);
		ImageView soundButton = (ImageView) soundView.getChildAt(0);
		// The tint color comes from LocalizedStrings and is applied with SRC_ATOP to the play icon
		// and to both sound icons.
		mediaView.setVisibility(View.INVISIBLE);
		int tintColor = Color.parseColor(LocalizedStrings.decode(-118946755722003L));
		playButton.getDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		final Drawable soundOffDrawable = ContextCompat.getDrawable(viewHolderView.getContext(), StringIds.ic_sound_off);
		final Drawable soundOnDrawable = ContextCompat.getDrawable(viewHolderView.getContext(), StringIds.ic_sound_on);
		soundOffDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		soundOnDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		titleLabel.setText(config.title);
		descriptionLabel.setText(config.description);
		iconView.setImageBitmap(config.icon);
		callToAction.setText(config.callToAction);
		if (config.image != null) {
			playerView.setVisibility(View.INVISIBLE);
			soundView.setVisibility(View.INVISIBLE);
			photoView.setImageBitmap(config.image);
		} else {
			photoView.setVisibility(View.INVISIBLE);
			playerView.setVisibility(View.VISIBLE);
			soundView.setVisibility(View.VISIBLE);
			playerView.setVideoPath(config.videoPath);

			// The player starts muted, and each tap on the sound button flips the flag.
			class PlaybackState {
				public MediaPlayer player;
				public int position;
				public boolean muted = true;
			}
			final PlaybackState playback = new PlaybackState();
			// Applies the current mute state to the player and the sound button
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The player exists only after onPrepared, which runs this again; a tap before it
					// changes only the button.
					if (playback.muted) {
						if (playback.player != null) {
							playback.player.setVolume(0, 0);
						}
						soundButton.setImageDrawable(soundOffDrawable);
					} else {
						if (playback.player != null) {
							playback.player.setVolume(0.5f, 0.5f);
						}
						soundButton.setImageDrawable(soundOnDrawable);
					}
				}
			};
			// Only ACTION_DOWN is handled. A touch while playing saves the position, pauses and
			// shows the play overlay; a touch while paused resumes from the saved position.
			playerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_DOWN) {
						return false;
					}
					if (playerView.isPlaying()) {
						playback.position = playerView.getCurrentPosition();
						playerView.pause();
						playView.setVisibility(View.VISIBLE);
						soundView.setVisibility(View.INVISIBLE);
						return true;
					}
					playerView.seekTo(playback.position);
					playerView.start();
					return true;
				}

			});
			playerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer newPlayer) {
					playback.player = newPlayer;
					runnable.run();
				}
			});
			playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// Resetting to 0 makes the next start from the play overlay or a touch replay
					// the video from the beginning.
					playback.position = 0;
					playView.setVisibility(View.VISIBLE);
					soundView.setVisibility(View.INVISIBLE);
				}
			});
			playView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playView.setVisibility(View.INVISIBLE);
					soundView.setVisibility(View.VISIBLE);
					playerView.seekTo(playback.position);
					playerView.start();
				}
			});
			soundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playback.muted = !playback.muted;
					runnable.run();
				}
			});
			// Playback starts as soon as the path is set; the mute is applied once onPrepared
			// runs.
			playerView.start();
		}
		// Clicks on the title, description, icon, photo or button open config.link and count
		// against this AdStat; the video and the root view get no click listener.
		final AdStat clickedStat = adStat;
		View.OnClickListener clicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LocalizedStrings.decode(-132583276886803L), Uri.parse(config.link));
				v.getContext().startActivity(intent);
				clickedStat.clicks++;
			}
		};
		titleLabel.setOnClickListener(clicker);
		descriptionLabel.setOnClickListener(clicker);
		iconView.setOnClickListener(clicker);
		photoView.setOnClickListener(clicker);
		callToAction.setOnClickListener(clicker);
		// Reads a counter from AdUtils' secure preferences, adds one and stores it with apply(),
		// which writes in the background. The counter rises once per call to this method, not per
		// click.
		int successClicks = AdUtils.getSecurePrefs().getInt(LocalizedStrings.decode(-118981115460371L), 0) + 1;
		AdUtils.getSecurePrefs().edit().putInt(LocalizedStrings.decode(-119002590296851L), successClicks).apply();
	}

}
