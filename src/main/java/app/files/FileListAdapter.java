package app.files;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertController;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sylador.freefilecompressor.zip.unzipfiles.R;

public class FileListAdapter extends RecyclerView.d_2<FileListAdapter.FileViewHolder> {
  public List<SelectableItem> items;
  public Context context;
  public a.b.j.a.g progressDialog;
  public File archiveFile;
  public ArrayList<File> files;
  public String extension = "";
  public ItemClickListener itemClickListener;
  public SelectionListener selectionListener;
  public boolean selectable;

  public FileListAdapter(List<SelectableItem> items, ArrayList<File> files, ItemClickListener itemClickListener, SelectionListener selectionListener, boolean selectable) {
    this.items = items;
    this.files = files;
    this.itemClickListener = itemClickListener;
    this.selectionListener = selectionListener;
    this.selectable = selectable;
  }

  public class DecompressTask extends AsyncTask<Void, Void, Void> {
    public String outputDir;

    @Override
    protected Void doInBackground(Void[] voidArr) {
      if (archiveFile != null) {
        int i = archiveFile.getPath().lastIndexOf(".");
        outputDir = archiveFile.getPath().substring(0, i);
        String command = String.format("7z x '%s' '-o%s' -aoa",
                archiveFile.getPath(), outputDir);
        P7ZipApi.executeCommand(command);
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      a.b.j.a.g.a_2 alertDialogBuilder = new a.b.j.a.g.a_2(context);
      final ProgressBar progressBar = new ProgressBar(context);
      AlertController.b_2 params = alertDialogBuilder.a_5;
      params.q = progressBar;
      params.p = 0;
      params.r = false;
      params.j = false;
      progressDialog = alertDialogBuilder.a();
      progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      try {
        progressDialog.dismiss();
        Toast.makeText(context, "Decompressed to:" + outputDir, Toast.LENGTH_LONG).show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public interface ItemClickListener {
    void onItemClicked(int i);
  }

  public interface SelectionListener {
    void onItemSelected(int i);
  }

  public class FileViewHolder extends RecyclerView.y implements View.OnClickListener, View.OnLongClickListener {
    public View rowView;
    public ImageView icon;
    public TextView label;
    public ItemClickListener clickListener;
    public SelectionListener selectionListener;

    public FileViewHolder(View v, ItemClickListener listener, SelectionListener selectionListener) {
      super(v);
      rowView = v;
      icon = (ImageView) v.findViewById(R.id.imgvw);
      label = (TextView) v.findViewById(R.id.txtvw);
      clickListener = listener;
      this.selectionListener = selectionListener;
      v.setOnClickListener(this);
      v.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      List<SelectableItem> selected = new ArrayList<>();
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).selected) {
          selected.add(items.get(i));
        }
      }
      if (selected.size() > 0) {
        items.get(e()).selected = !items.get(e()).selected;
        selectionListener.onItemSelected(e());

      } else {
        clickListener.onItemClicked(e());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      items.get(e()).selected = !items.get(e()).selected;
      selectionListener.onItemSelected(e());
      return true;
    }
  }

  @Override
  public int a() {
    if (items == null) {
      return 0;
    }
    return items.size();
  }
}
