/*
 * Runs a storage browser fragment that lists the primary storage root, merged with a removable
 * card root when one is found, and opens an options sheet for whichever entry is tapped. From that
 * sheet an entry can be opened, shared, renamed, deleted, inspected, or compressed and extracted
 * through P7ZipApi commands run in AsyncTasks. Two parallel lists, items and fileList, back the
 * RecyclerView rows and must stay index-aligned through every add and remove. The field
 * currentFile is shared by all handlers and is set by each tap. Several actions are gated on the
 * interstitial object, and the result of a().
 */
package sylador.freefilecompressor.zip.unzipfiles;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import c.e.b.a.a.i;

import com.hzy.libp7zip.P7ZipApi;

import app.files.CancelListener;
import app.files.FeedbackListener;
import app.files.FileListAdapter;
import app.files.FinishListener;
import app.files.RenameListener;
import app.files.SelectableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseFiles extends Fragment implements FileListAdapter.ItemClickListener, FileListAdapter.SelectionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the listing in directory order; loadItems uses only its size to build one item per
     * entry, while the sorted entries live in fileList.
     */
    public ArrayList<String> paths;
    /**
     * Holds the card root's listing, appended to paths by loadItems on the first load only.
     */
    public ArrayList<String> sdCardPaths;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public File rootDir;
    public File sdCardDir;
    /**
     * Holds the shown entries, directories first and then files; index i here matches row i in
     * items and is the index that click positions refer to.
     */
    public ArrayList<File> fileList;
    public FileListAdapter adapter;
    /**
     * Row models whose names are copied from fileList in the same order; every add or remove is
     * mirrored on fileList before the adapter is notified.
     */
    public List<SelectableItem> items;
    /**
     * Serves both as the folder being browsed and as the entry last tapped, since onItemClicked
     * overwrites it; back navigation, refresh and the file actions therefore all accept it being a
     * plain file.
     */
    public File currentFile;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    /**
     * Stays null when the IAP preference "noad" is true, because it is created only in
     * onCreateView and only when that flag is false.
     */
    public i interstitialAd;
    public File extractedDir;
    public File compressedFile;
    public String archiveType;
    /**
     * Row index of the last tapped entry; the delete path and the missing-file path in showOptions
     * remove this row from both lists.
     */
    public int position;
    public android.support.design.widget.BottomSheetDialog optionsDialog;
    public String extension;
    public SeekBar progressBar;
    public TextView progressText;
    public android.support.design.widget.BottomSheetDialog progressDialog;
    /**
     * When false, loadItems returns the previous items without relisting.
     */
    public boolean loadEnabled = true;
    /**
     * Alternates between 0 and 1 across open taps and is shared by folders and files, so every
     * second open takes the ad path.
     */
    public int clickCount = 0;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The view must be focusable and hold focus for the key listener below to receive events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key-down runs the logic; returning true on every path also consumes key-up
                // events, and the key code is never checked, so any key acts the same.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                File file = BrowseFiles.this.currentFile;
                // At the storage root or with nothing chosen, an exit prompt appears; the root
                // test compares path strings, for example /storage/emulated/0 against rootDir's
                // path.
                if (file == null || file.getPath().equals(BrowseFiles.this.rootDir.getPath())) {
                    BrowseFiles browseFiles = BrowseFiles.this;
                    new AlertDialog.Builder(browseFiles.context).setMessage("Are you sure you want to exit?")
                            .setPositiveButton("Yes", new FinishListener(browseFiles))
                            .setNegativeButton("No", new CancelListener(browseFiles))
                            .setNeutralButton("Feedback", new FeedbackListener(browseFiles))
                            .create().show();
                } else {
                    // Go up one directory
                    BrowseFiles browseFiles = BrowseFiles.this;
                    // Parent is cut at the last slash: /storage/emulated/0/Download becomes
                    // /storage/emulated/0. When currentFile is a tapped file such as
                    // /storage/emulated/0/Download/a.zip, this reloads the folder already on
                    // screen.
                    browseFiles.currentFile = new File(browseFiles.currentFile.getAbsolutePath().substring(0, BrowseFiles.this.currentFile.getAbsolutePath().lastIndexOf("/")));
                    browseFiles.loadDirectory(browseFiles.currentFile);
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.context = getContext();
        View inflate = layoutInflater.inflate(R.layout.activity_category_view, viewGroup, false);
        // Ads are set up only when "noad" is false; otherwise interstitialAd stays null and
        // loadAd, which dereferences it, is never called from here.
        if (!getActivity().getSharedPreferences("IAP", 0).getBoolean("noad", false)) {
            this.interstitialAd = new i(this.context);
            this.interstitialAd.d(getResources().getString(R.string.interstitial));
            loadAd();
        }
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.files_view);
        this.emptyView = (TextView) inflate.findViewById(R.id.empty_view);
        // The empty view starts out shown and is swapped below once the first listing is known.
        this.emptyView.setVisibility(0);
        this.recyclerView.setVisibility(8);
        this.paths = new ArrayList<>();
        this.fileList = new ArrayList<>();
        new ArrayList<>();
        // Primary external storage is both the starting folder and rootDir, the boundary the key
        // listener treats as the top.
        this.currentFile = Environment.getExternalStorageDirectory();
        this.rootDir = this.currentFile;
        String str = null;
        // ContextCompat returns the primary app directory at index 0 and a removable card's
        // directory, when present, at index 1.
        File[] externalDirs = ContextCompat.getExternalFilesDirs(this.context, null);
        try {
            // Root of the removable card, taken from its app-specific directory
            String file = externalDirs[1].toString();
            // Keeps everything up to the third slash: /storage/1A2B-3C4D/Android/data/... gives
            // indices 0, 8 and 18, so substring(0, 19) is /storage/1A2B-3C4D/. A missing index 1
            // or a null entry throws, is caught, and leaves str null.
            str = file.substring(file.indexOf("/"), file.indexOf("/", file.indexOf("/", file.indexOf("/") + 1) + 1) + 1);
        } catch (Exception unused) {
            Log.e("tag", "No Card Found!");
        }
        this.sdCardDir = null;
        // The card root is used only if primary storage reports "mounted" and the cut above
        // succeeded.
        if (Environment.getExternalStorageState().equals("mounted") && str != null) {
            this.sdCardDir = new File(str);
        }
        // The first load merges root and card entries into one sorted list; when nothing visible
        // is found, the empty view stays and a toast is shown instead of an adapter being
        // attached.
        if (loadItems(this.rootDir, this.sdCardDir) == null || this.fileList.size() <= 0) {
            this.recyclerView.setVisibility(8);
            this.emptyView.setVisibility(0);
            Toast.makeText(this.context, "Empty!", 0).show();
        } else {
            this.recyclerView.setVisibility(0);
            this.emptyView.setVisibility(8);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            // A fresh adapter wraps the current items and fileList, with this fragment acting as
            // both its click and its selection listener.
            this.adapter = new FileListAdapter(this.items, this.fileList, this, this, false);
            this.recyclerView.setAdapter(this.adapter);
        }
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeRefresh);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Posted so it runs once the layout is attached; it ends with refreshing set to false, so
        // no indicator remains visible.
        this.swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                BrowseFiles.this.swipeRefresh.setRefreshing(true);
                BrowseFiles.this.swipeRefresh.setRefreshing(false);
            }
        });
        Main2Activity.debugFlag = true;
        return inflate;
    }

    /**
     * Builds and shows a bottom sheet of actions for the tapped entry. Every handler captures file
     * or reads currentFile and position, which onItemClicked sets right before this call, so these
     * three must agree.
     */
    public final void showOptions(final File file) {
        // A vanished entry has its row dropped from both lists at position, which keeps items and
        // fileList aligned, and no sheet is shown.
        if (!file.exists()) {
            Toast.makeText(this.context, "File corrupted or deleted!", 0).show();
            this.items.remove(this.position);
            this.fileList.remove(this.position);
            this.adapter.notifyDataSetChanged();
            return;
        }
        final View inflate = getLayoutInflater().inflate(R.layout.bottom_sheet_options, null, false);
        TextView textView = (TextView) inflate.findViewById(R.id.text_file_name);
        String name = file.getName();
        int lastIndexOf = name.lastIndexOf('.');
        textView.setText(file.getName());
        // The suffix from the last dot is matched against Main2Activity.selectedFileTypes: if
        // "a.zip" yields ".zip" and it is listed, compress and open are hidden; names with no dot
        // or only a leading dot hide extract.
        if (lastIndexOf <= 0 || !Main2Activity.selectedFileTypes.contains(file.getName().substring(lastIndexOf))) {
            inflate.findViewById(R.id.linear_extract).setVisibility(8);
        } else {
            inflate.findViewById(R.id.linear_compress).setVisibility(8);
            inflate.findViewById(R.id.btn_bottom_open).setVisibility(8);
        }
        inflate.findViewById(R.id.btn_bottom_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri;
                Boolean showAd;
                c.e.b.a.a.b_2 listener;
                i ad;
                // A folder opens into the list instead of being handed to another app.
                if (file.isDirectory()) {
                    // An interstitial is shown on every second open
                    int count = BrowseFiles.this.clickCount;
                    if (count > 0) {
                        BrowseFiles.this.clickCount = 0;
                        showAd = Boolean.TRUE;
                    } else {
                        BrowseFiles.this.clickCount = count + 1;
                        showAd = Boolean.FALSE;
                    }
                    // Off the ad turn, or with no ad object, the folder opens at once.
                    if (!showAd.booleanValue() || BrowseFiles.this.interstitialAd == null) {
                        BrowseFiles.this.loadDirectory(file);
                    } else {
                        // When a() returns true, f() is called and the folder opens only from the
                        // b_2 callback set below; otherwise it opens now and loadAd runs.
                        if (BrowseFiles.this.interstitialAd.a()) {
                            BrowseFiles.this.interstitialAd.f();
                        } else {
                            BrowseFiles.this.loadDirectory(file);
                            BrowseFiles.this.loadAd();
                        }
                        // The callback is registered on both ad branches, including the one that
                        // has already opened the folder.
                        BrowseFiles.this.interstitialAd.c(new c.e.b.a.a.b_2() {
                            @Override
                            public void a() {
                                BrowseFiles.openDirectory(BrowseFiles.this, file);
                                BrowseFiles.this.loadAd();
                            }
                        });
                    }
                } else {
                    int count = BrowseFiles.this.clickCount;
                    if (count > 0) {
                        BrowseFiles.this.clickCount = 0;
                        showAd = Boolean.TRUE;
                    } else {
                        BrowseFiles.this.clickCount = count + 1;
                        showAd = Boolean.FALSE;
                    }
                    // Files follow the same alternating ad turn; off it, a VIEW intent is built
                    // directly.
                    if (!showAd.booleanValue() || BrowseFiles.this.interstitialAd == null) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String mimeType = "text/plain";
                        try {
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(BrowseFiles.this.context, Main2Activity.packageName + ".provider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = null;
                        }
                        if (uri != null) {
                            if (uri.toString().contains(".gif")) {
                                mimeType = "image/gif";
                                intent.setDataAndType(uri, mimeType);
                            } else if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                mimeType = "image/jpeg";
                                intent.setDataAndType(uri, mimeType);
                            } else if (uri.toString().contains(".txt")) {
                                intent.setDataAndType(uri, mimeType);
                            } else {
                                mimeType = "video/*";
                                if (uri.toString().contains(".3gp") || uri.toString().contains(".mpg") || uri.toString().contains(".mpeg") || uri.toString().contains(".mpe") || uri.toString().contains(".mp4") || uri.toString().contains(".avi")) {
                                    intent.setDataAndType(uri, mimeType);
                                } else {
                                    Toast.makeText(BrowseFiles.this.context, "Unsupported File Format!", 0).show();
                                }
                            }
                            // Unsupported types leave the intent's data null, so no activity is
                            // started.
                            if (intent.getData() != null) {
                                BrowseFiles.this.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(BrowseFiles.this.context, "File damaged or corrupted", 0).show();
                        }
                    } else {
                        // Same ad gate as for folders: with a() true, f() is called and the file
                        // opens from the callback; otherwise it opens now after loadAd.
                        if (BrowseFiles.this.interstitialAd.a()) {
                            BrowseFiles.this.interstitialAd.f();
                        } else {
                            BrowseFiles.this.loadAd();
                            Intent intent2 = new Intent("android.intent.action.VIEW");
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(BrowseFiles.this.context, Main2Activity.packageName + ".provider", file) : Uri.fromFile(file);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                uri = null;
                            }
                            if (uri != null) {
                                String mimeType2 = "text/plain";
                                if (uri.toString().contains(".gif")) {
                                    mimeType2 = "image/gif";
                                    intent2.setDataAndType(uri, mimeType2);
                                } else if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                    mimeType2 = "image/jpeg";
                                    intent2.setDataAndType(uri, mimeType2);
                                } else if (uri.toString().contains(".txt")) {
                                    intent2.setDataAndType(uri, mimeType2);
                                } else {
                                    mimeType2 = "video/*";
                                    if (uri.toString().contains(".3gp") || uri.toString().contains(".mpg") || uri.toString().contains(".mpeg") || uri.toString().contains(".mpe") || uri.toString().contains(".mp4") || uri.toString().contains(".avi")) {
                                        intent2.setDataAndType(uri, mimeType2);
                                    } else {
                                        Toast.makeText(BrowseFiles.this.context, "Unsupported File Format!", 0).show();
                                    }
                                }
                                if (intent2.getData() != null) {
                                    BrowseFiles.this.startActivity(intent2);
                                }
                            } else {
                                Toast.makeText(BrowseFiles.this.context, "File damaged or corrupted", 0).show();
                            }
                        }
                        ad = BrowseFiles.this.interstitialAd;
                        // The callback repeats the URI and type selection, then starts the viewer.
                        listener = new c.e.b.a.a.b_2() {
                            @Override
                            public void a() {
                                BrowseFiles.this.loadAd();
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri;
                                String mimeType = "text/plain";
                                try {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        uri = FileProvider.getUriForFile(BrowseFiles.this.context, Main2Activity.packageName + ".provider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    uri = null;
                                }
                                if (uri != null) {
                                    if (uri.toString().contains(".gif")) {
                                        mimeType = "image/gif";
                                        intent.setDataAndType(uri, mimeType);
                                    } else if (uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png")) {
                                        mimeType = "image/jpeg";
                                        intent.setDataAndType(uri, mimeType);
                                    } else if (uri.toString().contains(".txt")) {
                                        intent.setDataAndType(uri, mimeType);
                                    } else {
                                        mimeType = "video/*";
                                        if (uri.toString().contains(".3gp") || uri.toString().contains(".mpg") || uri.toString().contains(".mpeg") || uri.toString().contains(".mpe") || uri.toString().contains(".mp4") || uri.toString().contains(".avi")) {
                                            intent.setDataAndType(uri, mimeType);
                                        } else {
                                            Toast.makeText(BrowseFiles.this.context, "Unsupported File Format!", 0).show();
                                        }
                                    }
                                    if (intent.getData() != null) {
                                        BrowseFiles.this.startActivity(intent);
                                    }
                                    return;
                                }
                                Toast.makeText(BrowseFiles.this.context, "File damaged or corrupted", 0).show();
                            }
                        };
                        ad.c(listener);
                    }
                }
                // The sheet closes after every open, whichever branch ran.
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_to_7z).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This gate reads the preference instead of null-checking interstitialAd, relying
                // on the object existing whenever "noad" is false.
                if (!BrowseFiles.this.getActivity().getSharedPreferences("IAP", 0).getBoolean("noad", false)) {
                    if (BrowseFiles.this.interstitialAd.a()) {
                        BrowseFiles.this.interstitialAd.f();
                    } else {
                        BrowseFiles.this.loadAd();
                        // compress reads currentFile on its worker, so currentFile must still be
                        // the tapped entry when the task runs.
                        BrowseFiles.this.compress("7z");
                        BrowseFiles.this.optionsDialog.dismiss();
                    }
                    BrowseFiles.this.interstitialAd.c(new c.e.b.a.a.b_2() {
                        @Override
                        public void a() {
                            BrowseFiles.this.compress("7z");
                            BrowseFiles.this.optionsDialog.dismiss();
                        }
                    });
                    return;
                }
                BrowseFiles.this.compress("7z");
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_extract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extraction follows the same gate; extract itself checks the suffix again before
                // starting.
                if (!BrowseFiles.this.getActivity().getSharedPreferences("IAP", 0).getBoolean("noad", false)) {
                    if (BrowseFiles.this.interstitialAd.a()) {
                        BrowseFiles.this.interstitialAd.f();
                    } else {
                        BrowseFiles.this.loadAd();
                        BrowseFiles.extract(BrowseFiles.this);
                        BrowseFiles.this.optionsDialog.dismiss();
                    }
                    BrowseFiles.this.interstitialAd.c(new c.e.b.a.a.b_2() {
                        @Override
                        public void a() {
                            BrowseFiles.extract(BrowseFiles.this);
                            BrowseFiles.this.optionsDialog.dismiss();
                        }
                    });
                } else {
                    BrowseFiles.extract(BrowseFiles.this);
                }
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_to_zip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same flow as the 7z button, with "zip" passed as the archive type.
                if (!BrowseFiles.this.getActivity().getSharedPreferences("IAP", 0).getBoolean("noad", false)) {
                    if (BrowseFiles.this.interstitialAd.a()) {
                        BrowseFiles.this.interstitialAd.f();
                    } else {
                        BrowseFiles.this.loadAd();
                        BrowseFiles.this.compress("zip");
                        BrowseFiles.this.optionsDialog.dismiss();
                    }
                    BrowseFiles.this.interstitialAd.c(new c.e.b.a.a.b_2() {
                        @Override
                        public void a() {
                            BrowseFiles.this.compress("zip");
                            BrowseFiles.this.optionsDialog.dismiss();
                        }
                    });
                    return;
                }
                BrowseFiles.this.compress("zip");
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri;
                // Shares currentFile, which onItemClicked set to the same entry as file; the MIME
                // type is application/zip for every entry.
                BrowseFiles browseFiles = BrowseFiles.this;
                File file = browseFiles.currentFile;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(browseFiles.context, Main2Activity.packageName + ".provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = null;
                }
                intent.setType("application/zip");
                intent.putExtra("android.intent.extra.STREAM", uri);
                browseFiles.startActivity(Intent.createChooser(intent, "Share Via"));
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options sheet closes at once; deletion runs only from this confirmation's
                // Yes button.
                new AlertDialog.Builder(BrowseFiles.this.context).setMessage("Are you sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BrowseFiles.deleteFile(BrowseFiles.this, file);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = View.inflate(BrowseFiles.this.context, R.layout.info_properties, null);
                AlertDialog create = new AlertDialog.Builder(BrowseFiles.this.context).create();
                TextView textView = (TextView) inflate.findViewById(R.id.filename);
                TextView textView2 = (TextView) inflate.findViewById(R.id.filePath);
                TextView textView3 = (TextView) inflate.findViewById(R.id.fileSize);
                textView.setText(file.getName());
                textView2.setText(file.getPath());
                // Size is shown in whole KiB, rounded down by long division: 5000 bytes gives 4.
                textView3.setText(String.valueOf(Integer.parseInt(String.valueOf(file.length() / 1024L))));
                create.setView(inflate);
                create.show();
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.btn_bottom_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowseFiles browseFiles = BrowseFiles.this;
                String path = browseFiles.currentFile.getPath();
                String name = browseFiles.currentFile.getName();
                File file = new File(path);
                int lastIndexOf = path.lastIndexOf("/");
                browseFiles.extension = null;
                // A dot past the first character splits off the suffix: "notes.txt" leaves ".txt"
                // in extension and "notes" in the box; a name like ".hidden" keeps its full name
                // and a null extension.
                if (name.indexOf('.') > 0) {
                    browseFiles.extension = path.substring(path.lastIndexOf("."));
                    name = name.substring(0, name.lastIndexOf("."));
                }
                // Parent folder path, for /sdcard/Download/notes.txt this is /sdcard/Download;
                // RenameListener receives it together with the original file.
                String substring = path.substring(0, lastIndexOf);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(browseFiles.context);
                EditText editText = new EditText(browseFiles.context);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setTitle("Enter new Name:");
                builder.setView(editText);
                editText.setText(name);
                editText.setSelectAllOnFocus(true);
                RenameListener renameListener = new RenameListener(browseFiles, editText, substring, file);
                builder.setPositiveButton("Ok", renameListener);
                builder.create().show();
                BrowseFiles.this.optionsDialog.dismiss();
            }
        });
        this.optionsDialog = new android.support.design.widget.BottomSheetDialog(this.context);
        this.optionsDialog.setContentView(inflate);
        // Posted so the sheet has been measured; the peek height is set to the full content
        // height, so the sheet opens fully expanded. The content's parent is the sheet container
        // the dialog wraps around it.
        inflate.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior.from((View) inflate.getParent()).setPeekHeight(inflate.getHeight());
            }
        });
        Dialog dialog = this.optionsDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Static bridge that anonymous listeners call to open a folder.
     */
    public static void openDirectory(BrowseFiles browseFiles, File file) {
        browseFiles.loadDirectory(file);
    }

    /**
     * Static bridge that the delete confirmation calls.
     */
    public static void deleteFile(BrowseFiles browseFiles, File file) {
        browseFiles.deleteRecursively(file);
    }

    /**
     * Relists one folder and rebuilds the adapter. It does not change currentFile, so callers set
     * it themselves; the card root is merged only on the first load in onCreateView.
     */
    public final void loadDirectory(File file) {
        this.paths = new ArrayList<>();
        this.fileList = new ArrayList<>();
        new ArrayList<>();
        if (loadItems(file, null) != null && this.fileList.size() > 0) {
            this.recyclerView.setVisibility(0);
            this.emptyView.setVisibility(8);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.adapter = new FileListAdapter(this.items, this.fileList, this, this, false);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.recyclerView.setVisibility(8);
            this.emptyView.setVisibility(0);
            Toast.makeText(this.context, "Empty!", 0).show();
        }
    }

    @SuppressLint({"CommitPrefEdits"})
    public List<SelectableItem> loadItems(File file, File file2) {
        if (!this.loadEnabled) {
            return this.items;
        }
        // fileList has to be emptied first because listPaths appends to it; without this, entries
        // from the previous folder would remain.
        this.fileList.clear();
        this.paths = listPaths(file);
        // The second listPaths call sorts the combined fileList, so card entries interleave with
        // root entries by full path.
        if (file2 != null) {
            this.sdCardPaths = listPaths(file2);
            this.paths.addAll(this.sdCardPaths);
        }
        this.items = null;
        this.items = new ArrayList<>();
        if (!this.paths.isEmpty()) {
            for (int i = 0; i < this.paths.size(); i++) {
                this.items.add(new SelectableItem(this.fileList.get(i).getName()));
            }
        }
        return this.items;
    }

    @Override
    public void onRefresh() {
        File file = this.currentFile;
        if (file.isDirectory()) {
            loadDirectory(this.currentFile);
        } else {
            this.currentFile = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/")));
            loadDirectory(this.currentFile);
        }
        this.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClicked(int i) {
        this.currentFile = this.fileList.get(i);
        this.position = i;
        showOptions(this.currentFile);
    }

    @Override
    public void onItemSelected(int i) {
        this.currentFile = this.fileList.get(i);
        this.position = i;
        showOptions(this.currentFile);
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
    }

    // Lists the visible entries of a directory, appends them to fileList and sorts it folders first
    public final ArrayList<String> listPaths(File file) {
        ArrayList<String> arrayList = new ArrayList<>();
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file2 : listFiles) {
                // Names starting with a dot are skipped; listFiles returns null for a non-folder
                // or on an I/O error, which yields an empty result.
                if (!file2.getName().startsWith(".")) {
                    arrayList.add(file2.getPath());
                    this.fileList.add(file2);
                }
            }
        }
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        // Splits all of fileList, including entries added by an earlier call, into folders and
        // files.
        for (File next : this.fileList) {
            if (next.isDirectory()) {
                arrayList2.add(next);
            } else {
                arrayList3.add(next);
            }
        }
        // File ordering compares full path strings, so folders "Music" and "docs" and files
        // "b.txt" and "A.zip" end up as Music, docs, A.zip, b.txt.
        Collections.sort(arrayList2);
        Collections.sort(arrayList3);
        // A new list replaces fileList, so any adapter built before this call still holds the old
        // list object.
        this.fileList = new ArrayList<>();
        this.fileList.addAll(arrayList2);
        this.fileList.addAll(arrayList3);
        return arrayList;
    }

    /**
     * Deletes file and, for a folder, its whole content, then updates the list. Children go first
     * because File.delete fails on a non-empty folder.
     */
    public final void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory() && file.listFiles() != null) {
                for (File file2 : file.listFiles()) {
                    deleteTree(file2);
                }
            }
            if (file.delete()) {
                Toast.makeText(this.context, "Deleted!", 0).show();
                // When position is a valid row, only that row is dropped from both lists;
                // otherwise the parent of currentFile is relisted, and a path whose only slash is
                // at index 0 relists nothing.
                if (this.position < this.items.size() && -1 < this.position) {
                    this.items.remove(this.position);
                    this.fileList.remove(this.position);
                    this.adapter.notifyDataSetChanged();
                } else {
                    String absolutePath = this.currentFile.getAbsolutePath();
                    int lastIndexOf = absolutePath.lastIndexOf("/");
                    if (lastIndexOf > 0) {
                        loadDirectory(new File(absolutePath.substring(0, lastIndexOf)));
                    }
                }
            } else {
                Toast.makeText(this.context, "Not Deleted!", 0).show();
            }
        } else {
            Toast.makeText(this.context, "File Corrupted or deleted!", 0).show();
        }
    }

    // Deletes a folder's content without touching the rows: only the chosen entry has a row
    public static void deleteTree(File file) {
        if (file.isDirectory() && file.listFiles() != null) {
            for (File file2 : file.listFiles()) {
                deleteTree(file2);
            }
        }
        // Child results are ignored; a child that remains makes the parent's delete fail, which
        // then shows "Not Deleted!" in deleteRecursively.
        file.delete();
    }

    /**
     * Starts extraction of currentFile when its suffix is an accepted archive type; otherwise
     * shows a toast explaining why nothing happened.
     */
    public static void extract(BrowseFiles browseFiles) {
        String str;
        Context context;
        if (browseFiles.currentFile != null) {
            int lastIndexOf = browseFiles.currentFile.getName().lastIndexOf('.');
            // The suffix from the last dot, such as ".7z", must be in selectedFileTypes.
            if (Main2Activity.selectedFileTypes.contains(browseFiles.currentFile.getName().substring(lastIndexOf))) {
                browseFiles.new ExtractTask().execute(new Void[0]);
                return;
            }
            context = browseFiles.getContext();
            str = "System Does not recognize an archive!";
        } else {
            context = browseFiles.getContext();
            str = "Please Select a file or directory!";
        }
        Toast.makeText(context, str, 0).show();
    }

    /**
     * Runs a 7z extraction off the main thread, with a progress sheet shown before it and the
     * result handled after it. exitCode carries the command result from the worker to
     * onPostExecute.
     */
    public class ExtractTask extends AsyncTask<Void, Void, Void> {
        public int exitCode;

        public ExtractTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            BrowseFiles.this.showProgress(true);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            String path = BrowseFiles.this.currentFile.getPath();
            // The output folder is the archive path without its last suffix: /sdcard/a.zip
            // extracts into /sdcard/a.
            String substring = path.substring(0, path.lastIndexOf("."));
            BrowseFiles browseFiles = BrowseFiles.this;
            browseFiles.extractedDir = new File(substring);
            // "x" keeps folder structure, -o sets the output folder, and -aoa overwrites existing
            // files without asking; paths are single-quoted so that spaces survive.
            this.exitCode = P7ZipApi.executeCommand(String.format("7z x '%s' '-o%s' -aoa", browseFiles.currentFile.getPath(), substring));
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The sheet closes before the result is checked, so it goes away on failure too.
            BrowseFiles.this.progressDialog.dismiss();
            // A nonzero 7z exit code is treated as failure and leaves the list unchanged.
            if (this.exitCode != 0) {
                Toast.makeText(BrowseFiles.this.getContext(), "Not Decompressed!", 0).show();
                return;
            }
            Toast.makeText(BrowseFiles.this.getContext(), "Decompressed!", 0).show();
            if (Build.VERSION.SDK_INT >= 24) {
                BrowseFiles.this.progressBar.setProgress(100, true);
            } else {
                BrowseFiles.this.progressBar.setProgress(100);
            }
            // The new folder row is appended at the end, outside the sorted order, and the list
            // scrolls to it; the next reload puts it back in order.
            BrowseFiles.this.items.add(new SelectableItem(BrowseFiles.this.extractedDir.getName()));
            BrowseFiles.this.fileList.add(BrowseFiles.this.extractedDir);
            BrowseFiles.this.adapter.notifyDataSetChanged();
            BrowseFiles.this.recyclerView.smoothScrollToPosition(BrowseFiles.this.fileList.size() - 1);
        }
    }

    /**
     * archiveType must be set before the task starts, because doInBackground reads it for both the
     * -t switch and the output suffix.
     */
    public void compress(String str) {
        this.archiveType = str;
        new CompressTask().execute(new Void[0]);
    }

    /**
     * Compresses currentFile with 7z off the main thread and appends the resulting archive as a
     * new row on success.
     */
    public class CompressTask extends AsyncTask<Void, Void, Void> {
        public int exitCode;

        public CompressTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            BrowseFiles.this.showProgress(false);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            File file = BrowseFiles.this.currentFile;
            if (file != null) {
                int lastIndexOf = file.getPath().lastIndexOf(".");
                // When the last dot lies past the first character of the last path part, the
                // suffix is swapped: /sdcard/photo.jpg with "zip" gives /sdcard/photo.zip.
                if (lastIndexOf > file.getPath().lastIndexOf("/") + 1 && BrowseFiles.this.currentFile.getPath().length() >= lastIndexOf) {
                    String substring = BrowseFiles.this.currentFile.getPath().substring(0, lastIndexOf);
                    BrowseFiles.this.compressedFile = new File(substring + "." + BrowseFiles.this.archiveType);
                    this.exitCode = P7ZipApi.executeCommand(String.format("7z a -t%s '%s.%s' '%s'", BrowseFiles.this.archiveType, substring, BrowseFiles.this.archiveType, BrowseFiles.this.currentFile.getPath()));
                    publishProgress(new Void[0]);
                } else {
                    String path = BrowseFiles.this.currentFile.getPath();
                    // With no usable dot, as for /sdcard/Music or /sdcard/v1.2/file, the type is
                    // appended: /sdcard/Music.zip.
                    BrowseFiles.this.compressedFile = new File(path + "." + BrowseFiles.this.archiveType);
                    this.exitCode = P7ZipApi.executeCommand(String.format("7z a -t%s '%s.%s' '%s'", BrowseFiles.this.archiveType, path, BrowseFiles.this.archiveType, BrowseFiles.this.currentFile.getPath()));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Progress jumps straight to 100 once the command returns; there are no intermediate
            // updates.
            if (Build.VERSION.SDK_INT >= 24) {
                BrowseFiles.this.progressBar.setProgress(100, true);
            } else {
                BrowseFiles.this.progressBar.setProgress(100);
            }
            Dialog dialog = BrowseFiles.this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // A nonzero exit code shows a failure toast and adds no row.
            if (this.exitCode != 0) {
                Toast.makeText(BrowseFiles.this.getContext(), "Not Compressed!", 0).show();
                return;
            }
            Toast.makeText(BrowseFiles.this.getContext(), "Compressed and Saved!", 0).show();
            // The archive row is appended to both lists in step, outside the sorted order, and the
            // list scrolls to it.
            BrowseFiles.this.items.add(new SelectableItem(BrowseFiles.this.compressedFile.getName()));
            BrowseFiles.this.fileList.add(BrowseFiles.this.compressedFile);
            BrowseFiles.this.adapter.notifyDataSetChanged();
            BrowseFiles.this.recyclerView.smoothScrollToPosition(BrowseFiles.this.fileList.size() - 1);
        }
    }

    /**
     * Dereferences interstitialAd, so it may only run on paths where the object was created, that
     * is when "noad" is false.
     */
    public void loadAd() {
        this.interstitialAd.b(new c.e.b.a.a.d_2.a_2().a());
    }

    /**
     * Shows a non-dismissable bottom sheet labelled unzipping when z is true and zipping
     * otherwise. progressBar, progressText and progressDialog are replaced on each call, so the
     * tasks always reach the latest sheet.
     */
    public void showProgress(boolean z) {
        TextView textView;
        Resources resources;
        int stringId;
        final View inflate = getLayoutInflater().inflate(R.layout.bottom_sheet_progress, null, false);
        TextView textView2 = (TextView) inflate.findViewById(R.id.textView_zipUnzip);
        this.progressText = (TextView) inflate.findViewById(R.id.show_progress_percent);
        this.progressBar = (SeekBar) inflate.findViewById(R.id.seekBar_progress);
        if (z) {
            textView = textView2;
            resources = getResources();
            stringId = R.string.unzipping;
        } else {
            textView = textView2;
            resources = getResources();
            stringId = R.string.zipping;
        }
        textView.setText(resources.getString(stringId));
        this.progressDialog = new android.support.design.widget.BottomSheetDialog(this.context);
        this.progressDialog.setContentView(inflate);
        // Back presses and outside taps cannot close it; only the task's onPostExecute dismisses
        // it.
        this.progressDialog.setCancelable(false);
        // As in showOptions, the peek height is set after layout so the sheet shows at full
        // height.
        inflate.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior.from((View) inflate.getParent()).setPeekHeight(inflate.getHeight());
            }
        });
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
