/*
 * Pairs an unchangeable name with a selection flag that starts false.
 */
package app.files;

public class SelectableItem {

  public final String name;
  public boolean selected;

  public SelectableItem(String name) {
    this.name = name;
  }
}
