/*
 * Collects everything a drop onto the sequence diagram needs, computed once in the constructor
 * from the SWT drop event and the editor. The dropped object comes from the event data, or from
 * the local selection transfer when the data is null. Only a one-item selection yields either a
 * model element (directly or through an adapter) or an argument value. The drop point is mapped
 * into the editor control, hit-tested to find the parent edit part, and also shifted by the
 * diagram scroll. allInitialized reports whether the required pieces were all found.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTO4002LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class DNDStructure {

    //an SDSequenceDiagramCTO
    private final SDSequenceDiagramCTO cto;
    /**
     * Null when the editor's diagram edit part is not a sequence diagram part.
     */
    private final SDSequenceDiagramCTOEditPart diagram;
    private final GraphicalEditPart parent;
    private final SDStepTO parentStep;
    /**
     * At most one of element and argValue is set: a dropped SDArgumentValueTO fills argValue and
     * leaves element null.
     */
    private final ModelElementTO element;
    private SDArgumentValueTO argValue = null;
    /**
     * The control-relative position translated by the diagram's scroll offset, while position
     * stays unscrolled.
     */
    private final Point scrolledPosition;
    private final Point position;
    private final DropTargetEvent event;

    public DNDStructure(DropTargetEvent event, SequenceDiagramEditor editor) {
        super();
        this.event = event;
        List<?> l = null;
        Object o = event.data;
        // When the event carries no data, the selection held by LocalSelectionTransfer stands in
        // for it.
        if (o == null) {
            o = LocalSelectionTransfer.getTransfer().getSelection();
        }
        if (o instanceof TreeSelection) {
            l = ((TreeSelection) o).toList();
        } else if (o instanceof StructuredSelection) {
            l = ((StructuredSelection) o).toList();
        }
        // Empty or multi-item selections give no candidate, so a drag of two tree items leaves
        // both element and argValue null.
        Object ob = l != null && l.size() == 1 ? l.get(0) : null;
        if (ob instanceof ModelElementTO) {
            element = (ModelElementTO) ob;
        } else if (ob instanceof SDArgumentValueTO) {
            element = null;
            argValue = (SDArgumentValueTO) ob;
        } else if (ob != null) {
            // Other objects are turned into a model element through the adapter manager, and
            // element stays null if no adapter exists.
            IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(ob, IElementTOAdapter.class);
            if (adapter != null) {
                element = adapter.adapt(ob);
            } else {
                element = null;
            }
        } else {
            element = null;
        }
        DiagramEditPart de = editor.getDiagramEditPart();
        if (de instanceof SDSequenceDiagramCTOEditPart) {
            diagram = (SDSequenceDiagramCTOEditPart) de;
        } else {
            diagram = null;
        }
        position = calculatePoints(editor.getGraphicalControl());
        // getCopy keeps position intact because translate changes the point in place, so a
        // position of (100, 50) with a scroll of (0, 200) yields (100, 250).
        scrolledPosition = position.getCopy().translate(SDDiagramUtil.getScroll(diagram));
        // Must run after diagram and position are assigned, since getParentPart reads both fields.
        parent = getParentPart(editor);
        parentStep = SDDiagramUtil.getModelElement(parent, SDStepTO.class);
        cto = SDDiagramUtil.getCto(diagram, SDSequenceDiagramCTO.class);
    }

    /**
     * Hit-tests the unscrolled drop position and turns the part found into the part that should
     * own the drop, following label and link parts back to their owners and falling back to a root
     * part when no step is under the point.
     */
    private GraphicalEditPart getParentPart(SequenceDiagramEditor editor) {
        // Top-level shape nodes with no step model are excluded from the hit test so their figures
        // do not catch the drop.
        Set<IFigure> s = new HashSet<IFigure>();
        for (Object o : diagram.getChildren()) {
            if (o instanceof ShapeNodeEditPart) {
                if (SDDiagramUtil.getModelElement((EditPart) o, SDStepTO.class) == null) {
                    s.add(((ShapeNodeEditPart) o).getFigure());
                }
            }
        }
        GraphicalEditPart retVal = (GraphicalEditPart) editor.getDiagramGraphicalViewer().findObjectAtExcluding(position, s);

        EObject parentModelElement = SDDiagramUtil.getModelElement(retVal);
        // A text-aware part showing a guard step, or any part backed by an argument value, is
        // itself the target.
        if (retVal instanceof ITextAwareEditPart &&
            parentModelElement instanceof SDGuardStepTO) {
            return retVal;
        } else if (parentModelElement instanceof SDArgumentValueTO) {
            return retVal;
        }

        // A dropped-on operation call link resolves to its source part.
        if (retVal instanceof SDOperationCallTOLinkEditPart) {
            return (GraphicalEditPart) ((SDOperationCallTOLinkEditPart) retVal).getSource();
        }
        // A label climbs to its operation call part, which the next check then replaces with that
        // part's parent.
        if (retVal instanceof SDOperationCallTO4002LabelEditPart) {
            retVal = (GraphicalEditPart) retVal.getParent();
        }
        if (retVal instanceof SDOperationCallTOEditPart) {
            return (GraphicalEditPart) retVal.getParent();
        }

        // When nothing under the point is backed by a step, for example empty canvas, the first
        // root return part is used if the diagram has one; otherwise the hit part is kept.
        if (!(parentModelElement instanceof SDStepTO)) {
            List<SDReturnTORootEditPart> rootSteps = SDDiagramUtil.getTypedChildEditParts(diagram, SDReturnTORootEditPart.class);
            if (!rootSteps.isEmpty()) {
                retVal = rootSteps.get(0);
            }
        }
        return retVal;
    }

    /**
     * Maps the display-relative drop coordinates into the coordinates of the given control.
     */
    private org.eclipse.draw2d.geometry.Point calculatePoints(Control control) {
        org.eclipse.draw2d.geometry.Point retVal =
                        new org.eclipse.draw2d.geometry.Point(event.x, event.y);
        // Without a control the raw event coordinates are kept; SWT maps a null source as display
        // coordinates.
        if (control != null) {
            org.eclipse.swt.graphics.Point whereLocal = Display.getCurrent().map(null, control, new org.eclipse.swt.graphics.Point(event.x, event.y));
            retVal.setLocation(whereLocal.x, whereLocal.y);

        }
        return retVal;
    }

    /**
     * parentStep is not part of this check, so it may still be null when this returns true.
     */
    public boolean allInitialized() {
        return cto != null && diagram != null && parent != null &&
            (element != null || argValue != null) && scrolledPosition != null;
    }

    /**
     * @return the cto
     */
    public SDSequenceDiagramCTO getCto() {
        return cto;
    }

    /**
     * @return the diagram
     */
    public SDSequenceDiagramCTOEditPart getDiagram() {
        return diagram;
    }

    /**
     * @return the parent
     */
    public GraphicalEditPart getParent() {
        return parent;
    }

    /**
     * @return the argValue
     */
    public SDArgumentValueTO getArgumentValue() {
        return argValue;
    }

    /**
     * @return the element
     */
    public ModelElementTO getElement() {
        return element;
    }

    /**
     * @return the scrolledPosition
     */
    public org.eclipse.draw2d.geometry.Point getScrolledPosition() {
        return scrolledPosition;
    }

    /**
     * @return the event
     */
    public DropTargetEvent getEvent() {
        return event;
    }

    /**
     * @return the parentStep
     */
    public SDStepTO getParentStep() {
        return parentStep;
    }

    /**
     * @return the position
     */
    public org.eclipse.draw2d.geometry.Point getPosition() {
        return position;
    }

}
