/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.Map;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Event;

/** A tool receives the input events of the viewers of its edit domain while it is active. */
public interface Tool {
	void activate();
	void deactivate();
	void setEditDomain(EditDomain domain);
	void setViewer(EditPartViewer viewer);
	void setProperties(Map properties);
	void mouseDown(MouseEvent me, EditPartViewer viewer);
	void mouseUp(MouseEvent me, EditPartViewer viewer);
	void mouseDrag(MouseEvent me, EditPartViewer viewer);
	void mouseMove(MouseEvent me, EditPartViewer viewer);
	void mouseDoubleClick(MouseEvent me, EditPartViewer viewer);
	void mouseHover(MouseEvent me, EditPartViewer viewer);
	void mouseWheelScrolled(Event event, EditPartViewer viewer);
	void viewerEntered(MouseEvent me, EditPartViewer viewer);
	void viewerExited(MouseEvent me, EditPartViewer viewer);
	void keyDown(KeyEvent ke, EditPartViewer viewer);
	void keyUp(KeyEvent ke, EditPartViewer viewer);
	void keyTraversed(TraverseEvent te, EditPartViewer viewer);
	void focusGained(FocusEvent fe, EditPartViewer viewer);
	void focusLost(FocusEvent fe, EditPartViewer viewer);
	void nativeDragStarted(DragSourceEvent event, EditPartViewer viewer);
	void nativeDragFinished(DragSourceEvent event, EditPartViewer viewer);
}
