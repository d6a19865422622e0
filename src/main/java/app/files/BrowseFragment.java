/*
 * Scans device storage for files whose extensions appear in Main2Activity.selectedFileTypes and
 * shows them in a RecyclerView through FileListAdapter. onCreateView inflates the views, posts a
 * LoadFilesTask, and then sets filterType and the storage and card roots. The posted runnable runs
 * on the main thread only after onCreateView returns, so those fields are set before the task
 * starts. LoadFilesTask shows a blocking loading dialog and walks the roots with collectPaths in
 * the background. It then installs a fresh adapter over the parallel items and files lists, or
 * shows "Empty!". A swipe down reruns the whole scan.
 */
package app.files;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sylador.freefilecompressor.zip.unzipfiles.Main2Activity;
import sylador.freefilecompressor.zip.unzipfiles.R;

public class BrowseFragment extends android.support.v4.app.Fragment implements FileListAdapter.ItemClickListener, FileListAdapter.SelectionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root of the removable card, or null when no card path was parsed or external storage is not
     * mounted; in that case only the primary storage is scanned.
     */
    public File cardRoot;
    public File storageRoot;
    public c.e.b.a.a.i interstitialAd;
    /**
     * Display names matching files entry for entry; each scan builds this list anew from files.
     */
    public List<SelectableItem> items;
    public List<SelectableItem> backItems;
    public List<SelectableItem> pathItems;
    public FileListAdapter adapter;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean autoLoad = true;
    public ArrayList<String> cardPaths;
    public ArrayList<String> internalPaths;
    public android.support.v7.app.AlertDialog progressDialog;
    public Context context;
    /**
     * "zip" makes collectPaths recurse and filter by extension, and "path" takes the other branch
     * of the scan. Any other value lists direct children unfiltered, and "back" also makes the
     * adapter use backItems.
     */
    public String filterType;
    /**
     * Filled as a side effect of collectPaths, in the same order as the paths it returns.
     */
    public ArrayList<File> files;
    public ArrayList<String> zipPaths;


    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voidArr) {
            // Fresh lists are needed on each run because collectPaths appends to files rather than
            // replacing it; a rerun without this would duplicate rows.
            BrowseFragment.this.zipPaths = new ArrayList<>();
            BrowseFragment.this.files = new ArrayList<>();
            BrowseFragment.this.internalPaths = new ArrayList<>();
            BrowseFragment browseFragment = BrowseFragment.this;
            if (browseFragment.autoLoad) {
                // 65535 only marks "no match"; c2 becomes 0 only when filterType equals "path",
                // and the hash test merely precedes the equals check.
                char c2 = 65535;
                if (browseFragment.filterType.hashCode() == 3433509) {
                    if (browseFragment.filterType.equals("path")) {
                        c2 = 0;
                    }
                }
                browseFragment.files.clear();
                if (c2 != 0) {
                    BrowseFragment browseFragment2 = BrowseFragment.this;
                    // Storage matches come first and card matches are appended after them. Because
                    // files grew in that same order, index i in zipPaths and in files names the
                    // same file, which the name loop below relies on.
                    browseFragment2.zipPaths = browseFragment2.collectPaths(browseFragment2.storageRoot);
                    BrowseFragment browseFragment3 = BrowseFragment.this;
                    if (browseFragment3.cardRoot != null) {
                        browseFragment3.cardPaths = browseFragment3.collectPaths(browseFragment3.cardRoot);
                        BrowseFragment browseFragment4 = BrowseFragment.this;
                        browseFragment4.zipPaths.addAll(browseFragment4.cardPaths);
                    }
                    BrowseFragment.this.items = null;
                    BrowseFragment.this.items = new ArrayList();
                    BrowseFragment browseFragment5 = BrowseFragment.this;
                    if (!browseFragment5.zipPaths.isEmpty()) {
                        for (int i = 0; i < BrowseFragment.this.zipPaths.size(); i++) {
                            browseFragment5.items.add(new SelectableItem(browseFragment5.files.get(i).getName()));
                        }
                    }
                } else {
                    BrowseFragment browseFragment6 = BrowseFragment.this;
                    // This branch fills pathItems, not items, which is the list onPostExecute
                    // checks.
                    browseFragment6.internalPaths = browseFragment6.collectPaths(null);
                    BrowseFragment browseFragment7 = BrowseFragment.this;
                    browseFragment7.pathItems = new ArrayList();
                    if (!browseFragment7.internalPaths.isEmpty()) {
                        for (int i2 = 0; i2 < BrowseFragment.this.internalPaths.size(); i2++) {
                            browseFragment7.pathItems.add(new SelectableItem(browseFragment7.files.get(i2).getName()));
                        }
                    }
                }
            }
            BrowseFragment.this.filterType.equals("path");
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                android.support.v7.app.AlertDialog.Builder aVar;
                // Falls back to getContext() when the stored context has not been set yet.
                if (BrowseFragment.this.context != null) {
                    aVar = new android.support.v7.app.AlertDialog.Builder(BrowseFragment.this.context);
                } else {
                    aVar = new android.support.v7.app.AlertDialog.Builder(BrowseFragment.this.getContext());
                }
                aVar.setView(BrowseFragment.this.getLayoutInflater().inflate(R.layout.loading_layout, null, false));
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it. An exception while building it is printed and the scan still runs, which is
                // why onPostExecute checks progressDialog for null.
                aVar.setCancelable(false);
                BrowseFragment.this.progressDialog = aVar.create();
                BrowseFragment.this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                BrowseFragment.this.progressDialog.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


        @Override
        protected void onPostExecute(Void r7) {
            super.onPostExecute(r7);
            try {
                // A null or empty items list ends the load with the empty view still shown and the
                // list hidden, as onCreateView left them.
                if (BrowseFragment.this.items == null || BrowseFragment.this.items.size() <= 0) {
                    if (BrowseFragment.this.progressDialog != null) {
                        BrowseFragment.this.progressDialog.dismiss();
                    }
                    Toast.makeText(BrowseFragment.this.context, "Empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                BrowseFragment.this.recyclerView.setVisibility(View.VISIBLE);
                BrowseFragment.this.emptyView.setVisibility(View.GONE);
                BrowseFragment.this.recyclerView.setLayoutManager(new LinearLayoutManager(BrowseFragment.this.context));
                if (BrowseFragment.this.filterType.equals("back")) {
                    BrowseFragment browseFragment = BrowseFragment.this;
                    BrowseFragment browseFragment2 = BrowseFragment.this;
                    // A new adapter is built on every load. The fragment serves as both click and
                    // selection listener, and true makes each row show its action spinner.
                    browseFragment.adapter = new FileListAdapter(browseFragment2.backItems, BrowseFragment.this.files, browseFragment2, browseFragment2, true);
                    BrowseFragment browseFragment3 = BrowseFragment.this;
                    browseFragment3.recyclerView.setAdapter(browseFragment3.adapter);
                } else {
                    BrowseFragment browseFragment4 = BrowseFragment.this;
                    BrowseFragment browseFragment5 = BrowseFragment.this;
                    browseFragment4.adapter = new FileListAdapter(browseFragment5.items, BrowseFragment.this.files, browseFragment5, browseFragment5, true);
                    BrowseFragment browseFragment6 = BrowseFragment.this;
                    browseFragment6.recyclerView.setAdapter(browseFragment6.adapter);
                }
                if (BrowseFragment.this.progressDialog != null) {
                    BrowseFragment.this.progressDialog.dismiss();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        new LoadFilesTask().execute();
        // The swipe indicator is turned off at once; the task's own dialog shows the progress
        // instead.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClicked(final int i) {
        // Row actions come from each row's spinner, so a plain tap only prompts for one.
        File file = files.get(i);
        Toast.makeText(context, "Please select action", Toast.LENGTH_SHORT).show();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_category_view, null, false);
        this.context = getContext();
        this.interstitialAd = new c.e.b.a.a.i(this.context);
        this.interstitialAd.d(getResources().getString(R.string.interstitial));
        this.interstitialAd.b(new c.e.b.a.a.d_2.a_2().a());
        this.recyclerView = inflate.findViewById(R.id.files_view);
        this.emptyView = inflate.findViewById(R.id.empty_view);
        // Until a load succeeds, the empty view shows and the list stays hidden.
        this.emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.refreshLayout = inflate.findViewById(R.id.swipeRefresh);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                BrowseFragment.this.refreshLayout.setRefreshing(true);
                new LoadFilesTask().execute(new Void[0]);
                BrowseFragment.this.refreshLayout.setRefreshing(false);
            }
        });
        this.filterType = "zip";

        // Entries after the first are on secondary storage. A missing entry 1, or a null one,
        // throws below and is caught, leaving cardPath null.
        File[] externalFilesDirs = android.support.v4.content.ContextCompat.getExternalFilesDirs(this.context, null);
        String cardPath;
        try {
            String path = externalFilesDirs[1].toString();
            // Example: /storage/card01/Android/data/app/files has slashes at 0, 8 and 15, so the
            // substring kept is /storage/card01/.
            int indexOf = path.indexOf("/");
            // keep only the first two directory levels: the card's root
            cardPath = path.substring(indexOf, path.indexOf("/", path.indexOf("/", indexOf + 1) + 1) + 1);
        } catch (Exception unused) {
            Log.e("tag", "No Card Found!");
            cardPath = null;
        }
        File exDir = Environment.getExternalStorageDirectory();
        this.storageRoot = new File(exDir + File.separator);
        this.cardRoot = null;
        // The card root is kept only when primary external storage reports "mounted" and a card
        // path was parsed.
        if (Environment.getExternalStorageState().equals("mounted") && cardPath != null) {
            this.cardRoot = new File(cardPath);
        }
        return inflate;
    }

    public final ArrayList<String> collectPaths(File file) {
        ArrayList<String> arrayList = new ArrayList<>();
        // listFiles returns null for an unreadable folder or a non-directory, which yields an
        // empty list.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            if (length > 0) {
                if (this.filterType.equals("zip")) {
                    for (int i = 0; i < length; i++) {
                        File file2 = listFiles[i];
                        // The suffix starts at the last '.', dot included: "photos.backup.zip"
                        // gives ".zip". Names with no '.' or only a leading one (index -1 or 0)
                        // are skipped.
                        int lastIndexOf = file2.getName().lastIndexOf('.');
                        if (file2.isDirectory()) {
                            // The walk is depth-first: a folder's matches are added where the
                            // folder is met, so the paths and files stay in traversal order.
                            arrayList.addAll(collectPaths(file2));
                        } else if (file2.isFile() && lastIndexOf > 0 && Main2Activity.selectedFileTypes != null && Main2Activity.selectedFileTypes.contains(file2.getName().substring(lastIndexOf))) {
                            arrayList.add(file2.getPath());
                            this.files.add(file2);
                        }
                    }
                } else {
                    // Any other filterType lists only direct children, folders included, without
                    // recursion or filtering.
                    for (int i2 = 0; i2 < length; i2++) {
                        File file3 = listFiles[i2];
                        arrayList.add(file3.getPath());
                        this.files.add(file3);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onItemSelected(int i) {
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
    }
}
