/*
 * Dialog button handler that opens an email composer for feedback, with a subject built from the
 * app's name resource.
 */
package app.files;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import sylador.freefilecompressor.zip.unzipfiles.BrowseFiles;
import sylador.freefilecompressor.zip.unzipfiles.R;

public class FeedbackListener implements DialogInterface.OnClickListener {

  public final BrowseFiles browseFiles;

  public FeedbackListener(BrowseFiles browseFiles) {
    this.browseFiles = browseFiles;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
        String to = "support@mail.example";
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email addresses,
        // and createChooser always presents the picker.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto", to, null));
    email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + browseFiles.getResources().getString(R.string.app_name));
        browseFiles.startActivity(Intent.createChooser(email, "Send email..."));
      }

}
