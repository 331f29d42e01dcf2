package de.vw.exam.client.design.sd.diagram.header.generated.part;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;

/**
 * @generated
 */
public class SequenceDiagramHeaderActionBarContributor
		extends DiagramActionBarContributor {

	/**
	 * @generated
	 */
	protected Class getEditorClass() {
		return SequenceDiagramHeaderEditor.class;
	}

	/**
	 * @generated
	 */
	protected String getEditorId() {
		return "de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderEditorID";
	}

	/**
	 * @generated
	 */
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
		IMenuManager fileMenu = bars.getMenuManager().findMenuUsingPath("file"); //$NON-NLS-1$
		assert fileMenu != null;
		fileMenu.remove("pageSetupAction"); //$NON-NLS-1$
	}

}
