/*
 * Carries out the action picked in a row's spinner (share, rename, delete or decompress) on the
 * file at the row's bound position. Every action first checks that the file still exists; if not,
 * the row is dropped from both the adapter's items and files and the list is redrawn. Rename and
 * Delete ask through a dialog before changing anything, and Decompress hands the file to the
 * adapter's DecompressTask.
 */
package app.files;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;

import sylador.freefilecompressor.zip.unzipfiles.Main2Activity;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

  public final FileListAdapter adapter;
  public final Spinner actionSpinner;
  /**
   * Adapter position captured at bind time. notifyDataSetChanged rebinds the rows, so after a
   * removal each row gets a listener with its new position.
   */
  public final int position;

  public SpinnerItemListener(FileListAdapter adapter, Spinner actionSpinner, int position) {
    this.adapter = adapter;
    this.actionSpinner = actionSpinner;
    this.position = position;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, final View view, int i2, long j) {
    // Stored first because the adapter's DecompressTask builds its dialog from this context.
    adapter.context = view.getContext();
    // Index 0 triggers nothing. The adapter resets every spinner to 0 when binding, so only a real
    // choice reaches the switch.
    if (actionSpinner.getSelectedItemPosition() > 0) {
      switch (actionSpinner.getSelectedItem().toString()) {

        case "Share":
          File fileToShare = new File(adapter.files.get(position).getPath());
          if (fileToShare.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = null;
            try {
              if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(view.getContext(), Main2Activity.packageName + ".provider", fileToShare);
              } else {
                uri = Uri.fromFile(fileToShare);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            shareIntent.setType("application/zip");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            view.getContext().startActivity(Intent.createChooser(shareIntent, "Share Via"));
          } else {
            adapter.items.remove(position);
            adapter.files.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(view.getContext(), "File corrupted or deleted!", Toast.LENGTH_SHORT).show();
          }
          break;
        case "Rename":
          File fileToRename = new File(adapter.files.get(position).getPath());
          if (fileToRename.exists()) {
            String path = fileToRename.getPath();
            final File file = new File(path);
            final int endIndex = path.lastIndexOf("/");
            adapter.extension = "";
            // The extension is kept only when the name has a '.' past its first character. The
            // name is the path's last segment, so the path's last '.' lies in it: /x/a.tar.gz
            // gives ".gz", and typing "b" renames the file to /x/b.gz.
            if (fileToRename.getName().indexOf('.') > 0) {
              int i = path.lastIndexOf(".");
              adapter.extension = path.substring(i);
            }

            final String parentPath = path.substring(0, endIndex);
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(view.getContext());
            final EditText nameInput = new EditText(view.getContext());
            nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
            alertDialogBuilder.setTitle("Enter new Name:");
            alertDialogBuilder.setView(nameInput);
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                File renamed;
                // adapter.extension is read when OK is pressed, so it holds whatever the most
                // recently opened rename dialog stored.
                renamed = new File(parentPath + File.separator + name + adapter.extension);
                if (file.renameTo(renamed)) {
                  Toast.makeText(view.getContext(), "File Renamed", Toast.LENGTH_SHORT).show();
                  adapter.items.set(position, new SelectableItem(renamed.getName()));
                  adapter.files.set(position, renamed);
                  adapter.notifyDataSetChanged();
                } else {
                  Toast.makeText(view.getContext(), "File Not Renamed", Toast.LENGTH_SHORT).show();
                }
              }
            };
            alertDialogBuilder.setPositiveButton("Ok", okListener);
            alertDialogBuilder.create().show();
          } else {
            adapter.items.remove(position);
            adapter.files.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(view.getContext(), "File corrupted or deleted!", Toast.LENGTH_SHORT).show();
          }
          break;
        case "Delete":
          // The file is looked up again only when Yes is pressed, so the existence check reflects
          // the state at that moment.
          new AlertDialog.Builder(view.getContext()).setMessage("Are you sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              File fileToDelete = new File(adapter.files.get(position).getPath());
              if (fileToDelete.exists()) {
                // A delete that fails leaves the list unchanged and shows no message.
                if (fileToDelete.delete()) {
                  adapter.items.remove(position);
                  adapter.files.remove(position);
                  adapter.notifyDataSetChanged();
                  Toast.makeText(view.getContext(), "Deleted!", Toast.LENGTH_SHORT).show();
                } else {
                  return;
                }
              } else {
                adapter.items.remove(position);
                adapter.files.remove(position);
                adapter.notifyDataSetChanged();
                Toast.makeText(view.getContext(), "File corrupted or deleted!", Toast.LENGTH_SHORT).show();
              }
            }
          }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
            }
          }).create().show();
          break;
        case "Decompress":
          File archiveFile = new File(adapter.files.get(position).getPath());
          int removeIndex = archiveFile.getName().lastIndexOf('.');
          if (archiveFile.exists()) {
            // Only suffixes listed in Main2Activity.selectedFileTypes, compared with their leading
            // dot, are treated as archives.
            if (removeIndex > 0 && Main2Activity.selectedFileTypes.contains(archiveFile.getName().substring(removeIndex))) {
              // archiveFile must be set before execute, since the task reads it on its background
              // thread.
              adapter.archiveFile = archiveFile;
              adapter.new DecompressTask().execute(new Void[0]);
            } else {
              Toast.makeText(view.getContext(), "System Does not recognize an archive!", Toast.LENGTH_SHORT).show();
            }
          } else {
            adapter.items.remove(position);
            adapter.files.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(view.getContext(), "File corrupted or deleted!", Toast.LENGTH_SHORT).show();
          }
          break;
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}
