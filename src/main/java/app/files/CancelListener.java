/*
 * Dialog button handler that only cancels the dialog it belongs to; the BrowseFiles argument is
 * accepted but not kept.
 */
package app.files;

import android.content.DialogInterface;

import sylador.freefilecompressor.zip.unzipfiles.BrowseFiles;

public class CancelListener implements DialogInterface.OnClickListener {

  public CancelListener(BrowseFiles browseFiles) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
