/*
 * Builds the common tree viewer that both sequence diagram toolboxes show. create makes a
 * composite holding a styled tree viewer with the toolbox label provider and context menu, and
 * subclasses add the content provider, comparator and input after calling it. The treeViewer and
 * editor fields are shared with subclasses. treeViewer stays null until create has run, so
 * setFocus and getSelectionProvider rely on create being called first.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.common.ui.viewer.ReselectDrawListener;
import de.vw.exam.client.common.ui.views.BaseModelerToolbox;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;

/**
 * This class provides the base methods for the Toolbox on the right side in the
 * Sequence Diagram.
 * 
 */
public abstract class BaseSequenceDiagramToolbox extends BaseModelerToolbox {

	/**
	 * The treeViewer to show the elements.
	 */
	protected TreeViewer treeViewer;

	/**
	 * The standard control composite.
	 */
	private Composite controlComp;

	/**
	 * The active sequence diagram editor.
	 */
	protected SequenceDiagramEditor editor;

	@Override
	public void create(Composite parent, String editorId) {

		controlComp = new Composite(parent, SWT.NONE);
		controlComp.setLayout(new GridLayout());

		// Multi-selection with both scroll bars, full-row selection and a border; the viewer is a
		// child of controlComp, so it is laid out by the grid layout set just before.
		treeViewer = new BaseTypedIdTreeViewer(controlComp, SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
				| SWT.BORDER);

		treeViewer.getTree().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));

		Tree tree = treeViewer.getTree();
		treeViewer.setLabelProvider(new SDTestFlowLabelProvider());

		tree.setHeaderVisible(false);

		hookContextMenu(treeViewer, "toolbox.tab.sd");

		ReselectDrawListener.fixTree(tree);

		treeViewer.getTree().pack();

	}

	@Override
	public Control getControl() {
		// Returns the outer composite rather than the tree, so callers place the whole toolbox
		// area.
		return this.controlComp;
	}

	@Override
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	@Override
	public ISelectionProvider getSelectionProvider() {
		return treeViewer;
	}

}
