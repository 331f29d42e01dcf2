/*
 * Supplies this editor's edit parts through a custom factory with caching turned on, and claims
 * every root-edit-part creation request so that its own root edit part is used. That root swaps
 * the default drag tracker for a marquee tracker that selects every node the marquee touches.
 */
package de.vw.exam.client.design.sd.diagram.providers;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDMarqueeDragTracker;
import de.vw.exam.client.design.sd.diagram.edit.parts.SequenceDiagramEditPartFactory;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.tools.MarqueeSelectionTool;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.CreateRootEditPartOperation;
import org.eclipse.gmf.runtime.notation.Diagram;

public class SequenceDiagramEditPartProvider extends
		de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramEditPartProvider {

	public SequenceDiagramEditPartProvider() {
		setFactory(new SequenceDiagramEditPartFactory());
		setAllowCaching(true);
	}
	
	// return true for RootEditPart of my Diagram 
	@Override
	public synchronized boolean provides(IOperation operation) {
		// The check is on the operation type alone, so root creation is claimed for any diagram
		// handed to this provider; other operations fall back to the generated superclass's test.
		if (operation instanceof CreateRootEditPartOperation) 
			return true;
		return super.provides(operation);
	}
	
	@Override
	public RootEditPart createRootEditPart(Diagram diagram) {
		return new RenderedDiagramRootEditPart(diagram.getMeasurementUnit()) {
			// Each drag request builds a fresh tracker; BEHAVIOR_NODES_TOUCHED selects nodes that
			// are only partly inside the marquee, not just those fully enclosed.
			public DragTracker getDragTracker(Request req) {
				MarqueeDragTracker tracker = new SDMarqueeDragTracker();
				tracker.setMarqueeBehavior(MarqueeSelectionTool.BEHAVIOR_NODES_TOUCHED);
				return tracker;
 			}
		};
	}
}
