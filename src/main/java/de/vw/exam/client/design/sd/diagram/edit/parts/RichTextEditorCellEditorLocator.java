/*
 * Places the rich-text editor control over the step label. It takes the label figure's bounds,
 * scales them by the zoom of the registered RichTextCompartmentEditPart, and moves them by the
 * negative scroll offsets and by the scaled origin of each enclosing shape compartment. The editor
 * gets the scaled width and a height that is at least a fixed minimum times the truncated zoom,
 * widened by the control's trim.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * An implementation of {@link CellEditorLocator} specific to the {@link RichTextCompartmentEditPart#getManager()
 * RichTextCompartmentEditPart Manager}.
 */
public class RichTextEditorCellEditorLocator implements CellEditorLocator {
  private static final int RICH_TEXT_WIDTH = 180;
  /**
   * Minimum editor height at zoom 1, multiplied by the integer part of the zoom.
   */
  private static final int RICH_TEXT_HEIGHT = 100;
  private final IFigure figure;

  public RichTextEditorCellEditorLocator(IFigure figure) {
    this.figure = figure;
  }

  @Override
  public void relocate(CellEditor celleditor) {
    IFigure fig = getFigure();

    // With no registered part these defaults apply: zoom 1 and no shift.
    int vScroll = 0;
    int hScroll = 0;
    double zoom = 1.0;

    View[] viewers = RichTextCompartmentEditPart.getViewers();
    if (viewers.length > 0) {
      // Only the first view is read; the registry holds at most one.
      View viewer = viewers[0];
      RichTextCompartmentEditPart part = RichTextCompartmentEditPart.getInstance(viewer);
      zoom = SDDiagramUtil.getZoomLevel(part);
      // The location is shifted by the scrolled away offset and the bounds of the enclosing compartments
      vScroll = 0 - SDDiagramUtil.getVerticalScroll(part);
      hScroll = 0 - SDDiagramUtil.getHorizontalScroll(part);

      EditPart parent = part.getParent();
      // Walks every ancestor and adds the scaled origin of each shape compartment; for example a
      // compartment at y=40 with zoom 1.5 adds 60 to the vertical shift.
      while (parent != null) {
        if (parent instanceof ShapeCompartmentEditPart) {
          GraphicalEditPart parentPart = (GraphicalEditPart) parent;
          IFigure parentFigure = parentPart.getFigure();
          Rectangle parentBounds = parentFigure.getBounds().getCopy();
          parentBounds.scale(zoom);

          vScroll += parentBounds.y;
          hScroll += parentBounds.x;
        }

        parent = parent.getParent();
      }
    }

    // Flushes pending layout so the bounds read next are current.
    fig.getUpdateManager().performUpdate();
    Rectangle rect = fig.getBounds().getCopy();
    rect.scale(zoom);
    rect.y += vScroll;
    rect.x += hScroll;

    RichTextBoxComposite editor = (RichTextBoxComposite) celleditor.getControl();
    Point textSize = editor.computeSize(-1, -1);
    String value = (String) celleditor.getValue();
    if (value == null || value.isEmpty()) {
      GC gc = new GC(editor);
      Point size = gc.textExtent(" ");
      gc.dispose();

      textSize.x = size.x;

    }

    int width = rect.width;
    // The cast truncates the zoom: at 2.0 the minimum is 200, at 1.5 it is 100, and below 1 it is
    // 0, so the label's own height is used.
    int height = ((int) zoom) * RICH_TEXT_HEIGHT;
    height = height < rect.height ? rect.height : height;

    org.eclipse.swt.graphics.Rectangle bounds =
        editor.computeTrim(rect.x, rect.y, width, height);

    editor.setBounds(bounds);
  }

  public IFigure getFigure() {
    return figure;
  }
}
