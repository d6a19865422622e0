/*
 * Launches the app under Robolectric and acts on it for the UI tests. storage() hands out one
 * emptied folder for the whole run, write and zip fill it, startSplash points external storage at
 * it and starts Splash_Screen, and openMain follows the splash into Main2Activity. Most other
 * helpers wait through idleUntil, which advances the main looper's clock and gives background
 * threads real time until a condition returns non-null.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.files.BrowseFragment;
import app.files.FileListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

// Starts the app as the launcher does, Splash_Screen running its course into Main2Activity, and
// works its screens as a user does
public class AppLauncher {

    // One folder for the whole run: FileProvider keeps the first external storage root that it sees
    private static File storage;

    // The emulated external storage, emptied; its path holds a dot, as an app's folders do
    public static File storage() throws Exception {
        if (storage == null) {
            // Made canonical so that paths the app derives from this root equal those the tests
            // build, as the properties and decompress tests compare them.
            storage = Files.createTempDirectory("emulated.").toFile().getCanonicalFile();
        }
        // Emptied instead of replaced, keeping the root that FileProvider already holds; each
        // top-level entry goes through BrowseFiles.deleteTree.
        for (File file : storage.listFiles()) {
            BrowseFiles.deleteTree(file);
        }
        return storage;
    }

    public static File write(File file, String text) throws Exception {
        // Missing parent folders are made first, so a path like deep/er/b.7z takes one call; the
        // text is stored in the platform's default charset.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    // A zip made here, holding inner.txt
    public static File zip(File archive) throws Exception {
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("inner.txt"));
            zip.write("inside".getBytes());
        }
        return archive;
    }

    public static Splash_Screen startSplash(File storage) {
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // A launcher intent naming Splash_Screen, as the home screen would send it; setup() then
        // takes the activity through create, start and resume.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(Main2Activity.packageName, Splash_Screen.class.getName());
        return Robolectric.buildActivity(Splash_Screen.class, launcher).setup().get();
    }

    // The activity that the splash opens, once the archives page has scanned storage
    public static Main2Activity openMain(Splash_Screen splash) {
        // The splash starts Main2Activity some time later, so its intent is polled for;
        // getNextStartedActivity hands it over once and returns null after that.
        Intent next = idleUntil(() -> shadowOf(splash).getNextStartedActivity());
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        idleUntil(() -> {
            BrowseFragment archives = page(main, BrowseFragment.class);
            // Waits until the archives page's progress dialog exists and is no longer showing,
            // taken here as the end of its storage scan.
            return archives.progressDialog != null && !archives.progressDialog.isShowing() ? true : null;
        });
        return main;
    }

    public static Main2Activity launch(File storage) {
        return openMain(startSplash(storage));
    }

    public static <F extends Fragment> F page(Main2Activity main, Class<F> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    // Runs the main looper, its clock and the app's background work until the condition answers
    public static <T> T idleUntil(Callable<T> condition) {
        try {
            // 600 rounds of 100 ms of looper time come to 60 simulated seconds, far more than the
            // 6 s the splash's polling takes in SplashScreenTest.
            for (int i = 0; i < 600; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                T answer = condition.call();
                if (answer != null) {
                    return answer;
                }
                // Real time for background threads, which the looper clock does not drive.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition become assertion failures, so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
        throw new AssertionError("the app did not get there");
    }

    public static void awaitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    // The rows that a list shows, as its adapter binds them
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        FileListAdapter adapter = (FileListAdapter) list.getAdapter();
        // A list that is hidden or has no adapter yields no rows; otherwise every item is bound,
        // not only those laid out, so the result covers the whole adapter.
        for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            // A fresh holder per item, built with view type 0, so binding leaves the list's own
            // rows alone.
            FileListAdapter.FileViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.label.getText().toString());
        }
        return rows;
    }

    // The row on screen that shows this name
    public static View row(RecyclerView list, String name) {
        return idleUntil(() -> {
            // Unlike rows(), only laid-out children are searched, which is why this waits until
            // the row appears.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.txtvw)).getText().toString().equals(name)) {
                    return row;
                }
            }
            return null;
        });
    }

    public static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <V extends View> V find(View view, Class<V> type) {
        // Depth-first: the first match in child order wins, and null comes back when the tree has
        // none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // A pull down the list. Robolectric draws no frames, so the spinner's view animation is ended
    // here, as a drawn frame would end it: that is where SwipeRefreshLayout tells its listener
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        long start = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twenty moves of 20 px each, from y 20 to y 400, drag far enough for the layout to start
        // refreshing; the check below fails the test otherwise.
        for (int y = 20; y <= 400; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        if (!layout.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        // View.onAnimationEnd is protected, so it is reached by reflection and run on every
        // ImageView child, which is where the spinner sits.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }
}
