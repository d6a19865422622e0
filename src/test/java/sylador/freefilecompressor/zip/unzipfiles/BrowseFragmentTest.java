/*
 * Drives the archives page: it finds .zip and .7z files anywhere under storage and gives each row
 * a spinner of actions, which the tests pick by setting the spinner's position. Each test then
 * checks the disk, the rows, the toasts or the intents. setUp leaves notes.txt, a file the page
 * must not list.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.answer;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.awaitToast;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.zip;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.find;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.row;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.rows;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.write;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import app.files.BrowseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The archives page, the second page that Main2Activity shows once the splash has run
@RunWith(RobolectricTestRunner.class)
public class BrowseFragmentTest {

    private File storage;
    private Main2Activity main;
    private BrowseFragment archives;

    @Before
    public void setUp() throws Exception {
        storage = AppLauncher.storage();
        write(new File(storage, "notes.txt"), "n");
    }

    private void launch() {
        main = AppLauncher.launch(storage);
        archives = AppLauncher.page(main, BrowseFragment.class);
    }

    private void act(String name, String action) {
        Spinner actions = (Spinner) row(archives.recyclerView, name).findViewById(R.id.action_spinner);
        // The list mirrors the spinner's entries in order, so "Share" selects position 1 and
        // "Decompress" 4; idling runs the selection's listener.
        actions.setSelection(asList("Actions", "Share", "Rename", "Delete", "Decompress").indexOf(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> sortedRows() {
        // Sorted so the check does not depend on the order in which the scan met the files.
        List<String> rows = new ArrayList<>(rows(archives.recyclerView));
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void listsEveryArchiveUnderStorageWithAnActionSpinnerOnEachRow() throws Exception {
        zip(new File(storage, "a.zip"));
        // b.7z holds only text two folders down; it is listed by its extension, whatever its
        // depth.
        write(new File(storage, "deep/er/b.7z"), "7z");
        launch();
        assertEquals(asList("a.zip", "b.7z"), sortedRows());
        assertTrue(row(archives.recyclerView, "a.zip").findViewById(R.id.action_spinner).isShown());
        // The browser page's rows carry the same spinner id, but there it stays hidden.
        assertFalse(AppLauncher.page(main, BrowseFiles.class).recyclerView.getChildAt(0)
                .findViewById(R.id.action_spinner).isShown());
    }

    @Test
    public void withNoneItShowsEmptyAndPullToRefreshFindsAnArchiveMadeMeanwhile() throws Exception {
        launch();
        // With no archive the page toasts "Empty!" and shows its emptyView.
        assertEquals("Empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(archives.emptyView.isShown());

        zip(new File(storage, "later/new.zip"));
        AppLauncher.pull(archives.refreshLayout);
        // The pull reruns the scan behind the progress dialog, so the rows are read only once the
        // dialog has closed.
        AppLauncher.idleUntil(() -> archives.progressDialog.isShowing() ? null : true);
        assertEquals(asList("new.zip"), rows(archives.recyclerView));
        row(archives.recyclerView, "new.zip").performClick();
        // A plain click only prompts for an action.
        assertEquals("Please select action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheContentUri() throws Exception {
        zip(new File(storage, "a.zip"));
        launch();
        act("a.zip", "Share");
        // The started intent is a chooser; the send rides inside it as its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://" + Main2Activity.packageName + ".provider/external_files/a.zip"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameKeepsTheExtensionAndUpdatesTheRow() throws Exception {
        zip(new File(storage, "a.zip"));
        launch();
        act("a.zip", "Rename");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Only the base name is typed; .zip is kept, and the row shows the new name.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("renamed");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File Renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "renamed.zip").exists());
        assertEquals(asList("renamed.zip"), rows(archives.recyclerView));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() throws Exception {
        zip(new File(storage, "a.zip"));
        zip(new File(storage, "b.zip"));
        launch();
        act("a.zip", "Delete");
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Delete asks first; the positive answer removes the file, and b.zip's row alone remains.
        assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
        answer(sure, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "a.zip").exists());
        assertEquals(asList("b.zip"), rows(archives.recyclerView));
    }

    @Test
    public void decompressExtractsIntoTheFolderNamedAfterTheArchive() throws Exception {
        zip(new File(storage, "deep/a.zip"));
        launch();
        act("a.zip", "Decompress");
        // deep/a.zip unpacks into deep/a, beside the archive, and the toast names that folder's
        // full path.
        File folder = new File(storage, "deep/a");
        awaitToast("Decompressed to:" + folder.getPath());
        assertEquals("inside", new Scanner(new File(folder, "inner.txt")).nextLine());
    }

    @Test
    public void anActionOnAFileRemovedMeanwhileDropsItsRow() throws Exception {
        zip(new File(storage, "a.zip"));
        zip(new File(storage, "b.zip"));
        launch();
        // Deleted after the scan, so its row is still listed when the action runs.
        new File(storage, "a.zip").delete();
        act("a.zip", "Share");
        assertEquals("File corrupted or deleted!", ShadowToast.getTextOfLatestToast());
        // The action fails with a toast, and the stale row is dropped, leaving b.zip.
        assertEquals(asList("b.zip"), rows(archives.recyclerView));
    }
}
