/*
 * Collects Polygons without duplicates by storing each polygon's index in the list in its tag; a
 * negative tag means the polygon is not listed yet.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList {
  private Vector items = new Vector();

  public ObjectList() {
  }

  /**
   * Shares the same Polygon objects and leaves their tags unchanged.
   */
  public ObjectList(ObjectList source) {
    for (int i = 0; i < source.items.size(); i++) {
      this.items.addElement(source.items.elementAt(i));
    }
  }

  /**
   * A polygon already tagged by any list is skipped. For example, adding a polygon with tag -1 to
   * an empty list sets its tag to 0, and adding it again does nothing.
   */
  public final void add(Polygon poly) {
    if (poly.tag >= 0) {
      return;
    }
    poly.tag = this.items.size();
    this.items.addElement(poly);
  }

  public final void addAll(Vector vec) {
    for (int i = 0; i < vec.size(); i++) {
      Polygon poly = (Polygon) vec.elementAt(i);
      if (poly.tag < 0) {
        poly.tag = this.items.size();
        this.items.addElement(poly);
      }
    }
  }

  /**
   * Returns the live vector, so changes made through it bypass the tag bookkeeping.
   */
  public final Vector getItems() {
    return this.items;
  }
}
