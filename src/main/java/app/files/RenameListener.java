/*
 * Dialog OK handler that renames a file to the typed name plus the stored extension, then updates
 * the browse list. A known row is patched in place in both items and fileList; otherwise the
 * parent folder is reloaded.
 */
package app.files;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import sylador.freefilecompressor.zip.unzipfiles.BrowseFiles;

public class RenameListener implements DialogInterface.OnClickListener {

  public final BrowseFiles browseFiles;
  public final EditText nameInput;
  public final String parentPath;
  public final File file;

  public RenameListener(BrowseFiles browseFiles, EditText nameInput, String parentPath, File file) {
    this.browseFiles = browseFiles;
    this.nameInput = nameInput;
    this.parentPath = parentPath;
    this.file = file;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    final String name = nameInput.getText().toString();
    File renamed;
    // A null extension means the typed name is used as is. Otherwise the extension is appended:
    // "notes" with ".txt" gives parentPath/notes.txt.
    if (browseFiles.extension != null) {
      renamed = new File(parentPath + File.separator + name + browseFiles.extension);
    } else {
      renamed = new File(parentPath + File.separator + name);
    }
    if (file.renameTo(renamed)) {
      Toast.makeText(browseFiles.context, "File Renamed", Toast.LENGTH_SHORT).show();

      if(browseFiles.position <=browseFiles.items.size() && -1< browseFiles.position){
        browseFiles.items.set(browseFiles.position, new SelectableItem(renamed.getName()));
        browseFiles.fileList.set(browseFiles.position, renamed);
        browseFiles.adapter.notifyDataSetChanged();
      }else{
        // The parent folder is the absolute path cut before its last '/', so /sdcard/a/b.zip gives
        // /sdcard/a. A file directly under "/" yields 0, and nothing is reloaded.
        int endIndex = file.getAbsolutePath().lastIndexOf("/");
        if (endIndex > 0) {
          File selectedFile = new File(file.getAbsolutePath().substring(0, endIndex));
          browseFiles.loadDirectory(selectedFile);
        }
      }

    } else {
      Toast.makeText(browseFiles.context, "File Not Renamed", Toast.LENGTH_SHORT).show();
    }
  }
}
