/*
 * Starts the app under Robolectric on the folder named by the storage property, opens its two
 * browsing pages, and prints each page's rows, or its empty-view text when the page has no rows.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.files.BrowseFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The README's start command, not one of the tests: mvn -q test -Dtest=StartApp -Dstorage=FOLDER
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Without -Dstorage the property is null, so new File(null) throws NullPointerException
        // before the app launches.
        Main2Activity main = AppLauncher.launch(new File(System.getProperty("storage")).getAbsoluteFile());
        BrowseFiles files = AppLauncher.page(main, BrowseFiles.class);
        BrowseFragment archives = AppLauncher.page(main, BrowseFragment.class);
        print("Files", files.recyclerView, files.emptyView);
        print("Archives", archives.recyclerView, archives.emptyView);
    }

    private static void print(String page, RecyclerView list, TextView emptyView) {
        System.out.println("== " + page);
        List<String> rows = AppLauncher.rows(list);
        for (String row : rows) {
            System.out.println(row);
        }
        // The empty view's text is printed only when the list has no rows, so each page still
        // prints more than its heading.
        if (rows.isEmpty()) {
            System.out.println(emptyView.getText());
        }
    }
}
