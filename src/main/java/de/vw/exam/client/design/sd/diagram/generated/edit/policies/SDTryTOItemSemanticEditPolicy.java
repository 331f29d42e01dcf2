package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import java.util.Iterator;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.ICompositeCommand;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDTryTOItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public SDTryTOItemSemanticEditPolicy() {
		super(SequenceDiagramElementTypes.SDTryTO_2007);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getDestroyElementCommand(final DestroyElementRequest req) {
		final View view = (View) getHost().getModel();
		final CompositeTransactionalCommand cmd = new CompositeTransactionalCommand(getEditingDomain(), null);
		cmd.setTransactionNestingEnabled(false);
		final EAnnotation annotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
		if (annotation == null) {
			// there are indirectly referenced children, need extra commands
			addDestroyChildNodesCommand(cmd);
			addDestroyShortcutsCommand(cmd, view);
			// delete host element
			cmd.add(new DestroyElementCommand(req));
		} else {
			cmd.add(new DeleteCommand(getEditingDomain(), view));
		}
		return getGEFWrapper(cmd.reduce());
	}

	/**
	 * @generated
	 */
	private void addDestroyChildNodesCommand(final ICompositeCommand cmd) {
		final View view = (View) getHost().getModel();
		for (final Iterator<?> nit = view.getChildren().iterator(); nit.hasNext();) {
			final Node node = (Node) nit.next();
			switch (SequenceDiagramVisualIDRegistry.getVisualID(node)) {
			case 5008:
				for (final Iterator<?> cit = node.getChildren().iterator(); cit.hasNext();) {
					final Node cnode = (Node) cit.next();
					switch (SequenceDiagramVisualIDRegistry.getVisualID(cnode)) {
					case 2001:
					case 2002:
					case 2004:
					case 2005:
					case 2006:
					case 2007:
						cmd.add(new DestroyElementCommand(new DestroyElementRequest(getEditingDomain(), cnode.getElement(), false)));
						break;
					case 2009:
						for (final Iterator<?> it = cnode.getSourceEdges().iterator(); it.hasNext();) {
							final Edge outgoingLink = (Edge) it.next();
							if (SequenceDiagramVisualIDRegistry.getVisualID(outgoingLink) == 3001) {
								final DestroyElementRequest r = new DestroyElementRequest(outgoingLink.getElement(), false);
								cmd.add(new DestroyElementCommand(r));
								cmd.add(new DeleteCommand(getEditingDomain(), outgoingLink));
							}
						}
						cmd.add(new DestroyElementCommand(new DestroyElementRequest(getEditingDomain(), cnode.getElement(), false)));
						break;
					}
				}
				break;
			case 5009:
				for (final Iterator<?> cit = node.getChildren().iterator(); cit.hasNext();) {
					final Node cnode = (Node) cit.next();
					switch (SequenceDiagramVisualIDRegistry.getVisualID(cnode)) {
					case 2008:
					case 2013:
						cmd.add(new DestroyElementCommand(new DestroyElementRequest(getEditingDomain(), cnode.getElement(), false)));
						break;
					}
				}
				break;
			}
		}
	}

}
