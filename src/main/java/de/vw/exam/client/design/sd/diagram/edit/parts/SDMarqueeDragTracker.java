package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.swt.graphics.Cursor;

/**
 * {@link MarqueeDragTracker} for multi select if user don't select element with
 * mouse click (mouse down + mouse up on to a element) and want only select elements
 * with holding the mouse (left button) pressed and move the mouse over a diagram (so
 * a marquee selection is also known as a rubber band selection.)
 * <p>
 * The {@link SDMarqueeDragTracker} inherits from the {@link MarqueeDragTracker} and
 * overrides {@link #calculateMarqueeSelectedEditParts()} to filter editparts which
 * doesn't belong to {@link SDStepTO}.
 */
public class SDMarqueeDragTracker
    extends MarqueeDragTracker {
    /**
     * @see MarqueeDragTracker#calculateMarqueeSelectedEditParts()
     */
    @Override
    protected Collection calculateMarqueeSelectedEditParts() {    

        // Keeps only edit parts whose model element is an SDStepTO. Entries that are not edit
        // parts stay in the selection.
        Collection selected = super.calculateMarqueeSelectedEditParts();
        Iterator it = selected.iterator();
        while (it.hasNext()) {
            Object next = it.next();

            if (next instanceof EditPart) {
                EditPart part = (EditPart)next;

                SDStepTO element = SDDiagramUtil.getModelElement(part, SDStepTO.class);
                if (element == null) {
                    it.remove();
                }
            }
        }
        return selected;

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.tools.TargetingTool#calculateCursor()
     */
    @Override
    protected Cursor calculateCursor() {
        // The cross cursor is shown throughout the drag.
        return Cursors.CROSS;
    }
    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.tools.AbstractTool#handleFinished()
     */
    @Override
    protected void handleFinished() {
    	// Each marquee drag ends by switching back to the default tool.
    	getDomain().loadDefaultTool();
    }
}
