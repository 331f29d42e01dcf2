/*
 * Keeps the header and diagram areas of the sequence diagram editor in step. On resize it splits
 * the control's height between the header and the diagram page. On a zoom change it gives the
 * header editor the same zoom and lays out the main diagram again.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class SequenceDiagramEditorControlListener implements ControlListener, ZoomListener {

    private final SequenceDiagramEditor editor;

    SequenceDiagramEditorControlListener(SequenceDiagramEditor editor) {
        this.editor = editor;
    }

    public void controlMoved(ControlEvent e) {
    }

    /**
     * Example: a control 600 high with a 100-high header gives updateDiagramPage(100, 500). A
     * header 700 high fills the whole control, so the call falls back to (1, 1).
     */
    public void controlResized(ControlEvent e) {
        /*
         * Splits the available height between the header and the diagram page.
         */
        final Dimension headerSize = editor.getHeaderEditor().getDiagramEditPart().getFigure().getBounds().getSize();
        Composite comp = (Composite)e.getSource();
        Point size = comp.getSize();
        if (headerSize.height >= size.y) { 
            editor.updateDiagramPage(1,1);
        }
        else {
            editor.updateDiagramPage(headerSize.height, size.y - headerSize.height);
        }
    }

    private void updateDiagramView(double zoom) {
        // The main diagram figure is laid out again through the editor's postLayout.
        IFigure diagramFigure = SDDiagramUtil.getDiagramFigure(editor.getDiagramEditPart());
        editor.postLayout(diagramFigure);
    }

    public void zoomChanged(final double zoom) {
        final ZoomManager zoomManagerHeader = SDDiagramUtil.getZoomManager(editor.getHeaderEditor().getDiagramEditPart());
        // The header zoom is compared first, so the header is updated and the diagram laid out
        // again only when the zoom really differs.
        if (zoomManagerHeader.getZoom() == zoom) {
            return;
        }
        zoomManagerHeader.setZoom(zoom);
        updateDiagramView(zoom);
    }

}
