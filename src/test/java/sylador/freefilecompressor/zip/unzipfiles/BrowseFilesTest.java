/*
 * Drives the storage browser as a user would: each test adds its own files, launches the app,
 * opens a row's options sheet and taps one of its buttons, then checks the disk, the listed rows,
 * the toasts and any started intent. setUp gives every test a folder sub holding x.txt and y.txt,
 * plus b.txt and a.txt, written in that order.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.answer;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.awaitToast;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.find;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.row;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.rows;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.tap;
import static sylador.freefilecompressor.zip.unzipfiles.AppLauncher.write;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The storage browser, the first page that Main2Activity shows once the splash has run
@RunWith(RobolectricTestRunner.class)
public class BrowseFilesTest {

    private File storage;
    /**
     * Set by launch(), which each test calls after adding its files: the browser lists storage as
     * it starts, and files written later show up only after a pull.
     */
    private Main2Activity main;
    private BrowseFiles files;

    @Before
    public void setUp() throws Exception {
        storage = AppLauncher.storage();
        write(new File(storage, "sub/x.txt"), "x");
        write(new File(storage, "sub/y.txt"), "y");
        write(new File(storage, "b.txt"), "b");
        write(new File(storage, "a.txt"), "a");
    }

    private void launch() {
        main = AppLauncher.launch(storage);
        files = AppLauncher.page(main, BrowseFiles.class);
    }

    private void options(String name) {
        // A plain click on a row opens files.optionsDialog; row() waits until the row is laid out.
        row(files.recyclerView, name).performClick();
    }

    private void back() {
        // Only the key-down event is sent; idling then runs what the back press posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call takes the next started intent off the shadow's queue, so a second call returns
        // the one after it, or null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsFoldersFirstThenFilesWithoutDotNamesAndAnEmptyFolderShowsEmpty() throws Exception {
        new File(storage, "empty").mkdir();
        write(new File(storage, ".hidden"), "h");
        launch();
        // Folders come first, then files, each by name, so a.txt leads though b.txt was written
        // first; empty is listed and .hidden is not.
        assertEquals(asList("empty", "sub", "a.txt", "b.txt"), rows(files.recyclerView));

        options("empty");
        tap(files.optionsDialog, R.id.btn_bottom_open);
        // Opening the empty folder shows emptyView with the same text as its toast.
        assertEquals(View.VISIBLE, files.emptyView.getVisibility());
        assertEquals("Empty!", files.emptyView.getText().toString());
        assertEquals("Empty!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensTheSheetWithExtractForAnArchiveAndOpenAndCompressForTheRest() throws Exception {
        // c.zip holds only the text "z", so the sheet tells an archive by its name alone.
        write(new File(storage, "c.zip"), "z");
        launch();
        options("a.txt");
        assertEquals("a.txt", ((TextView) files.optionsDialog.findViewById(R.id.text_file_name)).getText().toString());
        // For a plain file, open and compress show and extract is gone; the archive below gets the
        // reverse.
        assertEquals(View.VISIBLE, files.optionsDialog.findViewById(R.id.btn_bottom_open).getVisibility());
        assertEquals(View.VISIBLE, files.optionsDialog.findViewById(R.id.linear_compress).getVisibility());
        assertEquals(View.GONE, files.optionsDialog.findViewById(R.id.linear_extract).getVisibility());
        files.optionsDialog.dismiss();

        // A long click opens the same sheet as a click.
        row(files.recyclerView, "c.zip").performLongClick();
        assertEquals("c.zip", ((TextView) files.optionsDialog.findViewById(R.id.text_file_name)).getText().toString());
        assertEquals(View.GONE, files.optionsDialog.findViewById(R.id.btn_bottom_open).getVisibility());
        assertEquals(View.GONE, files.optionsDialog.findViewById(R.id.linear_compress).getVisibility());
        assertEquals(View.VISIBLE, files.optionsDialog.findViewById(R.id.linear_extract).getVisibility());
    }

    @Test
    public void opensAFolderAndTheBackKeyGoesUpThenAsksBeforeExit() throws Exception {
        launch();
        options("sub");
        tap(files.optionsDialog, R.id.btn_bottom_open);
        assertEquals(asList("x.txt", "y.txt"), rows(files.recyclerView));

        back();
        // Back inside sub returns to the storage root and its full listing, not the exit dialog.
        assertEquals(asList("sub", "a.txt", "b.txt"), rows(files.recyclerView));

        back();
        // At the root, back asks before exiting; the negative button only closes the dialog.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        answer(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());

        back();
        // The neutral button starts a chooser wrapping a mailto SENDTO whose subject carries the
        // app name.
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback for " + main.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        back();
        // The positive button finishes the activity.
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void opensAFileThroughTheFileProviderTypedByItsExtension() throws Exception {
        write(new File(storage, "c.png"), "png");
        write(new File(storage, "d.doc"), "doc");
        launch();
        options("a.txt");
        tap(files.optionsDialog, R.id.btn_bottom_open);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI path is the file's path under storage, served under external_files by the
        // provider named after the package plus ".provider"; the type, text/plain, comes from
        // .txt.
        assertEquals(Uri.parse("content://" + Main2Activity.packageName + ".provider/external_files/a.txt"), view.getData());
        assertEquals("text/plain", view.getType());

        // the second open is the interstitial's turn: none ever loads, so the file opens
        options("c.png");
        tap(files.optionsDialog, R.id.btn_bottom_open);
        // A .png is handed over with type image/jpeg.
        assertEquals("image/jpeg", started().getType());

        options("d.doc");
        tap(files.optionsDialog, R.id.btn_bottom_open);
        // A .doc gets a toast and no intent at all.
        assertEquals("Unsupported File Format!", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void compressesAFolderToZipAndAFileTo7zBesideThem() throws Exception {
        launch();
        options("sub");
        // The zip is written beside the folder as sub.zip, and its entries keep the folder name,
        // so x.txt is stored as sub/x.txt.
        tap(files.optionsDialog, R.id.btn_bottom_to_zip);
        awaitToast("Compressed and Saved!");
        try (ZipFile zip = new ZipFile(new File(storage, "sub.zip"))) {
            assertTrue(zip.getEntry("sub/x.txt") != null);
        }
        // Both compressions toast the same text, so without this reset awaitToast would see the
        // first toast and return before a.7z exists.
        ShadowToast.reset();

        options("a.txt");
        tap(files.optionsDialog, R.id.btn_bottom_to_7z);
        awaitToast("Compressed and Saved!");
        // Listing the archive needs a 7z command on the PATH; its output must name a.txt.
        Process list = new ProcessBuilder("7z", "l", new File(storage, "a.7z").getPath()).start();
        assertTrue(new Scanner(list.getInputStream()).useDelimiter("\\A").next().contains(" a.txt"));
        // The new archives are appended after the rows already there, not sorted in: by name the
        // files would run a.7z, a.txt, b.txt, sub.zip.
        assertEquals(asList("sub", "a.txt", "b.txt", "sub.zip", "a.7z"), rows(files.recyclerView));
    }

    @Test
    public void extractsAnArchiveIntoTheFolderNamedAfterIt() throws Exception {
        AppLauncher.zip(new File(storage, "pack.zip"));
        launch();
        options("pack.zip");
        tap(files.optionsDialog, R.id.btn_bottom_extract);
        awaitToast("Decompressed!");
        // pack.zip goes into a new folder pack beside it, holding the entry inner.txt that
        // AppLauncher.zip wrote.
        assertEquals("inside", new Scanner(new File(storage, "pack/inner.txt")).nextLine());
        assertTrue(rows(files.recyclerView).contains("pack"));
    }

    @Test
    public void sharesTheFileAsAContentUri() throws Exception {
        launch();
        options("b.txt");
        tap(files.optionsDialog, R.id.btn_bottom_share);
        Intent chooser = started();
        // Sharing starts a chooser around an ACTION_SEND whose stream is the same content URI that
        // opening uses.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://" + Main2Activity.packageName + ".provider/external_files/b.txt"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFolderWithItsContentAndItsRowAlone() throws Exception {
        launch();
        options("sub");
        tap(files.optionsDialog, R.id.btn_bottom_delete);
        // The negative answer leaves the folder and its content in place.
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(storage, "sub/x.txt").exists());

        options("sub");
        tap(files.optionsDialog, R.id.btn_bottom_delete);
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(storage, "sub").exists());
        // The whole tree goes, and only its row leaves the list.
        assertEquals(asList("a.txt", "b.txt"), rows(files.recyclerView));
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void propertiesShowTheNamePathAndSizeInKb() throws Exception {
        // 3 * 1024 characters of 'k' make a file of 3072 bytes.
        write(new File(storage, "big.txt"), new String(new char[3 * 1024]).replace('\0', 'k'));
        launch();
        options("big.txt");
        tap(files.optionsDialog, R.id.btn_bottom_properties);
        AlertDialog properties = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("big.txt", ((TextView) properties.findViewById(R.id.filename)).getText().toString());
        assertEquals(new File(storage, "big.txt").getPath(), ((TextView) properties.findViewById(R.id.filePath)).getText().toString());
        // 3072 / 1024 = 3: the size shows in KB, with no unit or decimals.
        assertEquals("3", ((TextView) properties.findViewById(R.id.fileSize)).getText().toString());
    }

    private void rename(String name, String newName) {
        options(name);
        tap(files.optionsDialog, R.id.btn_bottom_rename);
        // The rename dialog is a support-library AlertDialog, so it is fetched through
        // ShadowDialog and its text field is found by type.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        // The field starts with the name minus its extension: "a.txt" shows "a", while "sub" shows
        // "sub".
        assertEquals(name.replaceAll("\\.txt$", ""), input.getText().toString());
        input.setText(newName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameKeepsTheExtensionAndAnUnusableNameChangesNothing() throws Exception {
        launch();
        // missing/memo points into a folder that storage does not have, so the rename fails and
        // a.txt stays.
        rename("a.txt", "missing/memo");
        assertEquals("File Not Renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "a.txt").exists());

        rename("a.txt", "memo");
        // Only the base name is typed; the .txt of a.txt is kept, giving memo.txt.
        assertEquals("File Renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "memo.txt").exists());
        assertFalse(new File(storage, "a.txt").exists());

        // a folder has no extension, whatever the file renamed before it had
        rename("sub", "docs");
        assertTrue(new File(storage, "docs/x.txt").exists());
        // Renamed rows keep their places: docs stays first and memo.txt stays before b.txt, though
        // by name b.txt would lead.
        assertEquals(asList("docs", "memo.txt", "b.txt"), rows(files.recyclerView));
    }

    @Test
    public void pullToRefreshPicksUpAFileMadeMeanwhile() throws Exception {
        launch();
        write(new File(storage, "c.txt"), "c");
        // c.txt was written after launch, so only the refresh can have listed it.
        AppLauncher.pull(files.swipeRefresh);
        assertEquals(asList("sub", "a.txt", "b.txt", "c.txt"), rows(files.recyclerView));
    }
}
