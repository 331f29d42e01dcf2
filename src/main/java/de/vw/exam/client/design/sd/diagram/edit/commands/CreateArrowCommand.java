package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramLinkDescriptor;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/**
 * GMF-Command that updates the access arrow.
 */
public class CreateArrowCommand extends AbstractTransactionalCommand {

	/** Source for arrow. */
	private final SDOperationCallTOEditPart part;

	/** Element to create Arrow for. */
	private final SDOperationCallTO modelElement;

	/** Dgm to insert Arrow in. */
	private final Diagram dgm;

	/** Viewer containing both parts. */
	private final EditPartViewer viewer;

	/** Registry of Edit-Parts. */
	private final Map<?, ?> editPartRegistry;

	/** Parent Part. */
	private final SDCallStepTOEditPart parentPart;

	/**
	 * Creates a command which creates/updates an arrow from the call of the
	 * given call step to its target lifeline.
	 * 
	 * @param domain
	 *            the editing domain
	 * @param part
	 *            the source part
	 */
	public CreateArrowCommand(TransactionalEditingDomain domain, SDCallStepTOEditPart part) {
		super(domain, "Update Arrow", null);
		this.parentPart = part;
		// Only the first operation call child serves as arrow source; with no such child the field
		// is null.
		List<SDOperationCallTOEditPart> parts = SDDiagramUtil.getTypedChildEditParts(part, SDOperationCallTOEditPart.class);
		this.part = parts.size() > 0 ? parts.get(0) : null;
		SDCallStepTO callStepModel = SDDiagramUtil.getModelElement(parentPart, SDCallStepTO.class);
		// A call step without an SDOperationCallTO model leaves modelElement null, and
		// doExecuteWithResult then returns an error result.
		this.modelElement = callStepModel != null ? (SDOperationCallTO) callStepModel.getCall() : null;

		this.dgm = this.part != null ? this.part.getDiagramView() : null;
		this.viewer = this.parentPart.getViewer();
		this.editPartRegistry = this.viewer.getEditPartRegistry();
	}

	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// The lifeline is looked up before the checks so that a missing one can trigger the single
		// pause below.
		final SDLifelineTOEditPart targetLifelineEditPart = getTargetLifelineEditPart();
		SDOperationCallTOLinkEditPart callLink = null;

		// get source (connection start)
		final View source = (View) this.parentPart.getModel();
		EList<?> sourceEdges = source.getSourceEdges();

		// ensure that both parts for creation are available
		if (this.modelElement == null || this.part == null || sourceEdges == null) {
			return CommandResult.newErrorCommandResult("Source objects not available");
		}

		// The pause happens at most once, and the lookup after it is the only retry. An interrupt
		// ends the command with an error result.
		if (targetLifelineEditPart == null) {
			// magic waiting to ensure that connected lifeline objects are avail
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return CommandResult.newErrorCommandResult(e);
			}
		}

		// ensure that connected lifeline is available
		final SDLifelineTOEditPart targetPart = getTargetLifelineEditPart();
		if (targetPart == null) {
			return CommandResult.newErrorCommandResult("Lifeline not available");
		}

		// Search for link-editparts pointing to the wrong target
		if (!sourceEdges.isEmpty()) {
			Edge existingEdge = (Edge) sourceEdges.get(0);
			if (existingEdge.getElement() == this.modelElement) {
				Object o = this.editPartRegistry.get(existingEdge);
				if (o instanceof SDOperationCallTOLinkEditPart) {
					// update target part
					callLink = (SDOperationCallTOLinkEditPart) o;
					callLink.setTarget(targetPart);
					return CommandResult.newOKCommandResult(callLink);
				}
			}
			// Otherwise that edge is detached from this call step before a matching edge is found
			// or created.
			existingEdge.setSource(null);
		}

		final View target = targetPart.getNotationView();

		// Lookup by model element comes first, so repeated runs reuse one edge instead of adding
		// another.
		Edge edge = createOrFindEdge(source, target);
		callLink = createOrFindLinkEditPart(edge);
		if (callLink != null) {
			return CommandResult.newOKCommandResult(callLink);
		} else {
			return CommandResult.newOKCommandResult();
		}
	}

	/**
	 * Creates the link editpart for the {@code edge} model object or retrieves
	 * it from the editpart registry.
	 * 
	 * @param edge
	 *            model edge
	 * @return edit part object
	 */
	private SDOperationCallTOLinkEditPart createOrFindLinkEditPart(Edge edge) {
		SDOperationCallTOLinkEditPart callLink = null;
		if (edge != null) {
			Object o = this.editPartRegistry.get(edge);
			if (o instanceof SDOperationCallTOLinkEditPart) {
				callLink = (SDOperationCallTOLinkEditPart) o;
			} else {
				callLink = (SDOperationCallTOLinkEditPart) EditPartService.getInstance().createGraphicEditPart(edge);
			}

			// set parent manually
			callLink.setParent(this.parentPart.getRoot());
			callLink.activate();
			callLink.refresh();
		}

		return callLink;
	}

	/**
	 * Creates a model edge.
	 * 
	 * @param source
	 *            Source model to connect
	 * @param target
	 *            Target model to connect
	 * @return the edge
	 */
	private Edge createOrFindEdge(View source, View target) {
		Edge edge = null;
		// Any diagram edge of this call is reused whatever its current ends; source, target and
		// element are reset below.
		for (Object edgeUntyped : this.dgm.getEdges()) {
			if (edgeUntyped instanceof Edge) {
				if (((Edge) edgeUntyped).getElement() == this.modelElement) {
					edge = (Edge) edgeUntyped;
					break;
				}

			}
		}

		if (edge == null) {
			// The same visual id 3001 is passed to the descriptor and to the type lookup, so both
			// must change together.
			edge = (Edge) ViewService.getInstance().createEdge(
					new SequenceDiagramLinkDescriptor(source, target, SequenceDiagramElementTypes.SDOperationCallTO_3001, 3001)
							.getSemanticAdapter(), this.dgm, SequenceDiagramVisualIDRegistry.getType(3001),
					ViewUtil.APPEND, PreferencesHint.USE_DEFAULTS);
		}

		if (edge != null) {
			edge.setSource(source);
			edge.setTarget(target);
			edge.setElement(this.modelElement);
		}
		return edge;
	}

	/**
	 * Searches the target lifeline edit part.
	 * 
	 * @return the lifeline editpart found
	 */
	public SDLifelineTOEditPart getTargetLifelineEditPart() {
		// Returns null when there is no call model or no registered lifeline matches.
		SDLifelineTOEditPart targetLifelineEditPart = null;
		if (this.modelElement == null) {
			return targetLifelineEditPart;
		}

		final Collection<?> untypedEditParts = this.editPartRegistry.values();
		for (Object untypedEditPart : untypedEditParts) {
			if (!(untypedEditPart instanceof SDLifelineTOEditPart)) {
				continue;
			}

			final SDLifelineTOEditPart lifeline = (SDLifelineTOEditPart) untypedEditPart;
			// Lifelines match by the id of their class, not by identity. If several lifelines
			// share a class, the first hit in registry order wins.
			if (SDDiagramUtil.getModelElement(lifeline, SDLifelineTO.class).getClazz().getId()
					.equals(this.modelElement.getTargetLifeline().getClazz().getId())) {
				targetLifelineEditPart = lifeline;
				break;
			}
		}
		return targetLifelineEditPart;
	}
}
