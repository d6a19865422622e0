/*
 * Dialog button handler that ends the activity returned by browseFiles.getActivity(), closing the
 * whole screen rather than just the dialog.
 */
package app.files;

import android.content.DialogInterface;

import sylador.freefilecompressor.zip.unzipfiles.BrowseFiles;

public class FinishListener implements DialogInterface.OnClickListener {

  public final BrowseFiles browseFiles;

  public FinishListener(BrowseFiles browseFiles) {
    this.browseFiles = browseFiles;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    browseFiles.getActivity().finish();
  }
}
