/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import java.util.ArrayList;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Pastes clipboard data into a target view. The stand-in knows no clipboard format of its own: without a subclass
 * nothing is pasted and the result is the (empty) list of pasted views.
 */
public class PasteCommand extends AbstractTransactionalCommand {

	private final View viewContext;
	private final ICustomData[] data;
	private final IMapMode mapMode;

	public PasteCommand(TransactionalEditingDomain editingDomain, String label, View viewContext, ICustomData[] data,
			IMapMode mapMode) {
		super(editingDomain, label, null);
		this.viewContext = viewContext;
		this.data = data == null ? new ICustomData[0] : data;
		this.mapMode = mapMode;
	}

	protected View getViewContext() {
		return viewContext;
	}

	protected ICustomData[] getData() {
		return data;
	}

	protected IMapMode getMapMode() {
		return mapMode;
	}

	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		// The view context, clipboard data and map mode are all ignored, so the diagram stays
		// unchanged. GMF's PasteCommand instead reads the custom data, creates the pasted views
		// under the view context, and returns those views.
		return CommandResult.newOKCommandResult(new ArrayList<View>());
	}
}
