/*
 * Shows the toolbox for a test flow sequence diagram, with a parameters folder and a local
 * variables folder filled through SDTestFlowTBContentProvider. create runs the base setup,
 * installs the content provider, comparator and root input, subscribes to element changes and
 * turns on tooltips. updateModelerToolboxContent refills both folders and resets the input,
 * keeping what the user had expanded and selected.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.Arrays;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is responsible for showing the Toolbox in the Sequence Diagram
 * on the right side.
 *
 */
public class SDTestFlowToolbox extends BaseSequenceDiagramToolbox {

	/**
	 * The Parameters folder.
	 */
	private ToolboxFolder parametersFolder;
	
	
	/**
	 * The Variables folder
	 */
	private ToolboxFolder variablesFolder;
	

	@Override
	public void create(Composite parent, String editorId) {
		
		super.create(parent, editorId);
		
		treeViewer.setContentProvider(new SDTestFlowTBContentProvider());
		treeViewer.setComparator(new SDTestFlowToolboxViewerComp());

		// Captured once; later refreshes fill the folders from this editor.
		editor = (SequenceDiagramEditor) RCPTools.getActiveEditor();

		parametersFolder = new ToolboxFolder("Parameters");
		variablesFolder = new ToolboxFolder("Local Variables");
		
		ToolboxRoot root = new ToolboxRoot(Arrays.asList(parametersFolder,variablesFolder));
		treeViewer.setInput(root);
		
		ElementChangedNotifier.addElementChangedListener(this);

		RCPTools.setExamHelp(treeViewer.getControl(), this);
		
		addDragSupport(treeViewer);
		
		// Needed so that the tooltip text from SDTestFlowLabelProvider, which marks parameters not
		// available for all test cases, appears.
		ColumnViewerToolTipSupport.enableFor(treeViewer);
	}
	

	@Override
	protected void updateModelerToolboxContent() {
		
		// setInput clears expansion and selection, so both are saved and reapplied. The folders
		// are the same objects each time, so they expand again.
		Object[] expObj = treeViewer.getExpandedElements();
		ISelection selection = treeViewer.getSelection();
		
		variablesFolder= BaseSDToolboxContentProvider.fillVariablesFolder(variablesFolder, editor);
		parametersFolder= SDTestFlowTBContentProvider.fillParametersFolder(parametersFolder, editor);
		
		
		ToolboxRoot root = new ToolboxRoot(Arrays.asList(parametersFolder,variablesFolder));
		treeViewer.setInput(root);
		
		treeViewer.setExpandedElements(expObj);
		treeViewer.setSelection(selection, true);
	}
	

}
