/*
 * Moves step parts under a container step, updating both the container's list of contained steps
 * and the notation views. The constructor passes only the first child's view to GMF's AddCommand,
 * so at least one child is required. doExecuteWithResult walks the children in order. A step
 * already in this container is moved within the model list and its view is repositioned, while a
 * child whose view is not yet under the parent view gets a view inserted there.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.commands.AddCommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.View;

public class AddStepCommand extends AddCommand {

	private final SDContainerStepTO parentStep;
	private final List<SDStepTO> childSteps;
	private final int index;
	private final EditPart parent;
	private final List<EditPart> children;
	private static final String LABEL = "Move Step";
	
	public AddStepCommand(TransactionalEditingDomain editingDomain,
			EditPart parent, List<EditPart> children, int index) {
		super(editingDomain,
				new EObjectAdapter(SDDiagramUtil.getTypedModel(parent, View.class)),
				new EObjectAdapter(SDDiagramUtil.getTypedModel(children.get(0), View.class)),
				index);
		setLabel(LABEL);
		this.parentStep = SDDiagramUtil.getModelElement(parent, SDContainerStepTO.class);
		this.childSteps = new ArrayList<SDStepTO>();
		for (EditPart editPart : children) {
			this.childSteps.add(SDDiagramUtil.getModelElement(editPart, SDStepTO.class));
		}
		this.parent = parent;
		this.children = children;
		this.index = index;
				
	}
	
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException {
		int localIndex = index;
		for (EditPart editPart : children) {
			SDStepTO childStep = SDDiagramUtil.getModelElement(editPart, SDStepTO.class);
			if( childStep == null ) {
				continue;
			}
			if(parentStep == childStep.getContainer()) {
				//move within same parent -> no need to add a view
				if (-1 == index) {
					continue;
				}
				// localIndex advances per step so consecutive children land side by side. For
				// index 2 and steps A, B, C of this container, A goes to 2, B to 3 and C to 4; a
				// step already at its slot only advances the counter.
				if (parentStep.getContainedSteps().indexOf(childStep) == localIndex) {
					localIndex++;
					continue;
				}
				ECollections.move(parentStep.getContainedSteps(), localIndex, childStep);
				View pView = SDDiagramUtil.getTypedModel(parent, View.class);
				View cView = SDDiagramUtil.getTypedModel(editPart, View.class);
				ViewUtil.repositionChildAt(pView, cView, localIndex);
				localIndex++;
			}
			View pView = SDDiagramUtil.getTypedModel(parent, View.class);
			View cView = SDDiagramUtil.getTypedModel(editPart, View.class);
			//create view only if this view is no child of the new parent view yet
			if(!pView.getChildren().contains(cView)) {
				// View insertion uses the original index, not localIndex.
				ViewUtil.insertChildView(pView, cView, index, true);
			}
		}
		
		return CommandResult.newOKCommandResult();
	}
	
	@Override
	public String getLabel() {
		return LABEL;
	}
}
