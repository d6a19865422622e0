/*
 * Closes the hosting Main2Activity whenever the view this listener is attached to is clicked.
 */
package app.files;

import android.view.View;

import sylador.freefilecompressor.zip.unzipfiles.Main2Activity;

public class BackClickListener implements View.OnClickListener {

  public final Main2Activity activity;

  public BackClickListener(Main2Activity activity) {

    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
