/*
 * Both start paths meet at one tail: a clean start and a RuntimeException partway through both go
 * on to measure, print and draw whatever view tree the activity has built. The activity class is
 * never named in the code. It is resolved at run time from the package manager's answer to the
 * launcher intent, so any change to the manifest's launcher changes what is started. The catch
 * branch prints one diagnostic frame and falls through, so the test itself passes either way
 * unless the resolve, reflection or file write throws.
 */
package co.caldeto.diary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: launches the manifest's launcher activity in Robolectric, prints the texts
 * its first screen shows and writes a PNG of it to target/start.png. Run with
 * {@code mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false} (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if no launcher
        // activity is declared for this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity, so the
        // controller below is always typed correctly.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launcher);
        try {
            controller.setup().visible();
            // Runs the messages posted to the main thread during create and resume, so views those
            // messages add or change are in the tree before it is read.
            ShadowLooper.idleMainLooper();
            System.out.println("Started " + type.getName() + "; the screen shows:");
        } catch (RuntimeException e) {
            // Report where the start stopped, then show what the screen had got so far.
            for (StackTraceElement frame : e.getStackTrace()) {
                // The regex must match the whole class name, so "android.app.Activity" matches and
                // is skipped while an app class does not. The first non-matching frame is the app
                // code nearest the throw. If every frame matches, only the header line below is
                // printed.
                if (!frame.getClassName().matches("(android|java|jdk|org\\.robolectric)\\..*")) {
                    System.out.println("Starting " + type.getName() + " stopped at " + frame + ": " + e);
                    break;
                }
            }
            System.out.println("What the screen had so far:");
        }
        // controller.get() returns the activity instance even when setup threw partway, so the
        // partial screen can still be read.
        View root = controller.get().getWindow().getDecorView();
        // A width of 0 means no layout pass ran, for example when the start stopped before
        // visible(). An exact 1080x1920 pass gives the tree a size, so text views are laid out and
        // the bitmap has content.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        printTexts(root);
        // Bitmap.createBitmap rejects a width or height of 0, so each side is at least 1 pixel
        // even if the view still measured to nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The path is relative to the working directory, so the file lands under target/ of the
        // directory Maven runs in. mkdirs makes that folder if it is absent.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order, printing each non-empty TextView, EditText
     * content included. A view that is INVISIBLE or GONE cuts off its whole subtree, so text
     * inside a hidden container is never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
