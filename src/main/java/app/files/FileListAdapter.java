/*
 * Binds two parallel lists to rows showing an icon, a label and an action spinner: display names
 * in items and File objects in files. Taps and long presses toggle per-item selection or go to the
 * listeners passed in, and a SpinnerItemListener per row handles spinner choices. DecompressTask
 * runs a 7z extraction in the background using the archiveFile and context fields, which the
 * spinner listener sets before starting it.
 */
package app.files;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sylador.freefilecompressor.zip.unzipfiles.R;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
  /**
   * items and files are read at the same position, so both must keep the same length and order;
   * every removal or replacement made by the spinner actions touches both.
   */
  public List<SelectableItem> items;
  public Context context;
  public android.support.v7.app.AlertDialog progressDialog;
  public File archiveFile;
  public ArrayList<File> files;
  /**
   * Rename suffix, dot included. SpinnerItemListener sets it when a rename dialog opens and reads
   * it when OK is pressed.
   */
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
    public int exitCode;

    @Override
    protected Void doInBackground(Void[] voidArr) {
      if (archiveFile != null) {
        // The output folder is the archive path minus its last extension: /sdcard/x/data.zip
        // extracts into /sdcard/x/data. The spinner listener only starts this task for names with
        // a '.' past their first character, so i is not -1.
        int i = archiveFile.getPath().lastIndexOf(".");
        outputDir = archiveFile.getPath().substring(0, i);
        // 7z x keeps the folder structure, -o sets the target folder, and -aoa overwrites existing
        // files without asking.
        String command = String.format("7z x '%s' '-o%s' -aoa",
                archiveFile.getPath(), outputDir);
        exitCode = P7ZipApi.executeCommand(command);
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
      final ProgressBar progressBar = new ProgressBar(context);
      alertDialogBuilder.setView(progressBar);
      alertDialogBuilder.setCancelable(false);
      // The dialog is stored on the adapter so onPostExecute can dismiss it; the user cannot
      // cancel it.
      progressDialog = alertDialogBuilder.create();
      progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      try {
        progressDialog.dismiss();
        // Only exit code 0 is reported as success, together with the output folder.
        Toast.makeText(context, exitCode == 0 ? "Decompressed to:" + outputDir : "Not Decompressed!", Toast.LENGTH_LONG).show();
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

  public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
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
      // When any item is already selected, the list is in selection mode and a tap toggles this
      // item. With none selected, the tap goes to the click listener.
      if (selected.size() > 0) {
        items.get(getAdapterPosition()).selected = !items.get(getAdapterPosition()).selected;
        selectionListener.onItemSelected(getAdapterPosition());

      } else {
        clickListener.onItemClicked(getAdapterPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      // Returning true consumes the long press, so no click is delivered after it.
      items.get(getAdapterPosition()).selected = !items.get(getAdapterPosition()).selected;
      selectionListener.onItemSelected(getAdapterPosition());
      return true;
    }
  }

  @Override
  public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false);
    return new FileViewHolder(v, itemClickListener, selectionListener);
  }

  @Override
  public void onBindViewHolder(FileViewHolder holder, int position) {
    holder.label.setText(items.get(position).name);
    // Relies on files having an entry at every position that items has.
    holder.icon.setImageResource(files.get(position).isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
    Spinner actionSpinner = (Spinner) holder.rowView.findViewById(R.id.action_spinner);
    if (selectable) {
      // Resetting to index 0 on every bind keeps a recycled row from showing the previous choice,
      // and the listener ignores index 0.
      actionSpinner.setSelection(0);
      actionSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, actionSpinner, position));
    } else {
      actionSpinner.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // A null items list counts as empty.
    if (items == null) {
      return 0;
    }
    return items.size();
  }
}
