/*
 * Passes every finished layout of the body figure on to the editor, but not while the editor is
 * still handling one.
 */
package de.vw.exam.client.design.sd.diagram.part;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

/**
 * Hands the end of every layout of the diagram body figure to the editor ({@link SequenceDiagramEditor#postLayout}),
 * which fits the header and the sash weights to the laid out body. A layout caused by that adjustment is not handed
 * on again.
 */
public class SequenceDiagramEditorLayoutListener extends LayoutListener.Stub {

	private final SequenceDiagramEditor editor;

	/**
	 * True while editor.postLayout runs, so a layout it starts returns at once.
	 */
	private boolean running;

	public SequenceDiagramEditorLayoutListener(final SequenceDiagramEditor editor) {
		this.editor = editor;
	}

	@Override
	public void postLayout(final IFigure container) {
		// Skipped once the viewer, its control or the widget is gone or disposed.
		if (this.running || this.editor.getDiagramGraphicalViewer() == null
				|| this.editor.getDiagramGraphicalViewer().getControl() == null
				|| this.editor.getDiagramGraphicalViewer().getControl().isDisposed()) {
			return;
		}
		this.running = true;
		try {
			this.editor.postLayout(container);
		} finally {
			this.running = false;
		}
	}
}
