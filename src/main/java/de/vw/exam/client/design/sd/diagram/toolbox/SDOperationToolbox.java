/*
 * Shows the toolbox for an operation's sequence diagram with three folders: attributes, arguments
 * and local variables. SDOperationTBContentProvider fills their contents when the viewer asks for
 * children. create must run the base setup before it installs the content provider and the root
 * input. It also subscribes to element-change notifications, so the refresh hook can rebuild the
 * input.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.Arrays;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is responsible for showing the Toolbox in the Sequence Diagram
 * on the right side.
 * 
 */
public class SDOperationToolbox extends BaseSequenceDiagramToolbox {

	/**
	 * The Argument folder.
	 */
	private ToolboxFolder argumentsFolder;
	
	/**
	 * The Attributes folder.
	 */
	private ToolboxFolder attributesFolder;
	
	/**
	 * The Variables folder
	 */
	private ToolboxFolder variablesFolder;
	
	@Override
	public void create(Composite parent, String editorId) {
		
		super.create(parent, editorId);
		
		treeViewer.setContentProvider(new SDOperationTBContentProvider());
		treeViewer.setComparator(new SDTestFlowToolboxViewerComp());

		// The editor is taken once here and reused by every later refresh, so the toolbox stays
		// bound to the editor that was active at creation.
		editor = (SequenceDiagramEditor) RCPTools.getActiveEditor();

		ElementChangedNotifier.addElementChangedListener(this);
		
		attributesFolder = new ToolboxFolder("Attributes");
		// The folder names are matched by string in the content providers, so renaming one here
		// stops it from being filled.
		argumentsFolder = new ToolboxFolder("Arguments");
		
		variablesFolder = new ToolboxFolder("Local Variables");
		
		ToolboxRoot root = new ToolboxRoot(Arrays
				.asList(attributesFolder, argumentsFolder, variablesFolder));
		treeViewer.setInput(root);
		
		addDragSupport(treeViewer);

		RCPTools.setExamHelp(treeViewer.getControl(), this);
	}
	
	@Override
	protected void updateModelerToolboxContent() {

		// setInput rebuilds the tree and drops expansion and selection. Both are saved first and
		// restored afterwards, and the same folder objects are reused so that they match again.
		Object[] expObj = treeViewer.getExpandedElements();
		ISelection selection = treeViewer.getSelection();
		
		variablesFolder= BaseSDToolboxContentProvider.fillVariablesFolder(variablesFolder, editor);
		
		ToolboxRoot root = new ToolboxRoot(Arrays
				.asList(attributesFolder, argumentsFolder, variablesFolder));
		treeViewer.setInput(root);

		treeViewer.setExpandedElements(expObj);
		treeViewer.setSelection(selection, true);
	}
	


}
