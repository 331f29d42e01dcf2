/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/** Reconnects an edge (adapter to Edge/View) to a new source and/or target view (adapters to View). */
public class SetConnectionEndsCommand extends AbstractTransactionalCommand {

	private IAdaptable edgeAdaptor;

	private IAdaptable newSourceAdaptor;

	private IAdaptable newTargetAdaptor;

	public SetConnectionEndsCommand(TransactionalEditingDomain editingDomain, String label) {
		super(editingDomain, label, null);
	}

	public void setEdgeAdaptor(IAdaptable edgeAdaptor) {
		this.edgeAdaptor = edgeAdaptor;
	}

	public void setNewSourceAdaptor(IAdaptable newSourceAdaptor) {
		this.newSourceAdaptor = newSourceAdaptor;
	}

	public void setNewTargetAdaptor(IAdaptable newTargetAdaptor) {
		this.newTargetAdaptor = newTargetAdaptor;
	}

	private static View view(IAdaptable adaptable) {
		if (adaptable == null) {
			return null;
		}
		if (adaptable instanceof View) {
			return (View) adaptable;
		}
		View view = adaptable.getAdapter(View.class);
		if (view == null && adaptable instanceof org.eclipse.gef.EditPart
				&& ((org.eclipse.gef.EditPart) adaptable).getModel() instanceof View) {
			view = (View) ((org.eclipse.gef.EditPart) adaptable).getModel();
		}
		return view;
	}

	private Edge edge() {
		View v = view(edgeAdaptor);
		return v instanceof Edge ? (Edge) v : null;
	}

	@Override
	public boolean canExecute() {
		return edge() != null && (newSourceAdaptor == null || view(newSourceAdaptor) != null)
				&& (newTargetAdaptor == null || view(newTargetAdaptor) != null);
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		Edge edge = edge();
		// With no edge, this stub returns an error result, whereas GMF's command asserts that the
		// edge is present.
		if (edge == null) {
			return CommandResult.newErrorCommandResult("No edge to reconnect"); //$NON-NLS-1$
		}
		View source = view(newSourceAdaptor);
		// An adaptor that yields no view leaves the source unchanged here, while GMF sets whatever
		// view the adaptor gives.
		if (source != null) {
			edge.setSource(source);
		}
		View target = view(newTargetAdaptor);
		if (target != null) {
			edge.setTarget(target);
		}
		return CommandResult.newOKCommandResult(edge);
	}
}
