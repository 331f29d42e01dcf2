/* Stand-in for GEF (org.eclipse.gef): edit domain, written for this project, not the real library. */
package org.eclipse.gef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.gef.ui.palette.PaletteListener;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Holds the viewers, the command stack and the active tool of an editor. The viewers pass their SWT
 * events here and the domain hands them to the active tool. A palette viewer, when set, decides the
 * active tool: clicking an entry activates the tool the entry creates.
 */
public class EditDomain {
	private final List<EditPartViewer> viewers = new ArrayList<>();
	private CommandStack commandStack = new CommandStack();
	private Tool activeTool;
	private Tool defaultTool;
	private PaletteViewer paletteViewer;
	private PaletteRoot paletteRoot;
	private final PaletteListener paletteListener = (viewer, entry) -> paletteToolChanged(entry);

	public void addViewer(EditPartViewer viewer) {
		if (!viewers.contains(viewer)) {
			viewers.add(viewer);
		}
		viewer.setEditDomain(this);
	}

	public void removeViewer(EditPartViewer viewer) {
		if (viewers.remove(viewer)) {
			viewer.setEditDomain(null);
		}
	}

	public List getViewers() {
		return viewers;
	}

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void setCommandStack(CommandStack stack) {
		commandStack = stack;
	}

	/** The tool used when no palette entry is active; a selection tool unless one was set. */
	public Tool getDefaultTool() {
		if (defaultTool == null) {
			defaultTool = new SelectionTool();
		}
		return defaultTool;
	}

	public void setDefaultTool(Tool tool) {
		defaultTool = tool;
	}

	public Tool getActiveTool() {
		return activeTool;
	}

	public void setActiveTool(Tool tool) {
		if (activeTool != null) {
			activeTool.deactivate();
		}
		activeTool = tool;
		if (tool != null) {
			tool.setEditDomain(this);
			tool.activate();
		}
	}

	/** Goes back to the default tool; with a palette its default entry becomes the active entry. */
	public void loadDefaultTool() {
		ToolEntry entry = paletteViewer == null || paletteViewer.getPaletteRoot() == null ? null
				: paletteViewer.getPaletteRoot().getDefaultEntry();
		if (entry != null && paletteViewer.getActiveTool() != entry) {
			paletteViewer.setActiveTool(entry); // comes back through paletteToolChanged
		} else {
			setActiveTool(defaultTool != null || entry == null ? getDefaultTool() : entry.createTool());
		}
	}

	private void paletteToolChanged(ToolEntry entry) {
		PaletteRoot root = paletteViewer == null ? null : paletteViewer.getPaletteRoot();
		boolean isDefault = entry == null || root != null && entry == root.getDefaultEntry();
		setActiveTool(isDefault && (defaultTool != null || entry == null) ? getDefaultTool() : entry.createTool());
	}

	public PaletteViewer getPaletteViewer() {
		return paletteViewer;
	}

	public void setPaletteViewer(PaletteViewer palette) {
		if (paletteViewer == palette) {
			return;
		}
		if (paletteViewer != null) {
			paletteViewer.removePaletteListener(paletteListener);
		}
		paletteViewer = palette;
		if (palette != null) {
			palette.addPaletteListener(paletteListener);
			if (paletteRoot != null && palette.getPaletteRoot() == null) {
				palette.setPaletteRoot(paletteRoot);
			}
		}
	}

	public PaletteRoot getPaletteRoot() {
		return paletteRoot;
	}

	public void setPaletteRoot(PaletteRoot root) {
		// The default tool is not reloaded here, while GEF's setPaletteRoot calls loadDefaultTool
		// after giving the root to the palette viewer and returns at once for the same root.
		paletteRoot = root;
		if (paletteViewer != null) {
			paletteViewer.setPaletteRoot(root);
		}
	}

	/**
	 * The default tool is loaded on the first event that needs a tool; GEF's EditDomain already
	 * loads it in its constructor, so there getActiveTool() is not null before any event.
	 */
	private Tool tool() {
		if (activeTool == null) {
			loadDefaultTool();
		}
		return activeTool;
	}

	public void mouseDown(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseDown(e, viewer);
		}
	}

	public void mouseUp(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseUp(e, viewer);
		}
	}

	public void mouseDoubleClick(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseDoubleClick(e, viewer);
		}
	}

	public void mouseDrag(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseDrag(e, viewer);
		}
	}

	public void mouseMove(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseMove(e, viewer);
		}
	}

	public void mouseHover(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseHover(e, viewer);
		}
	}

	public void mouseWheelScrolled(Event e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.mouseWheelScrolled(e, viewer);
		}
	}

	public void viewerEntered(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.viewerEntered(e, viewer);
		}
	}

	public void viewerExited(MouseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.viewerExited(e, viewer);
		}
	}

	public void keyDown(KeyEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.keyDown(e, viewer);
		} else if (viewer.getKeyHandler() != null) {
			viewer.getKeyHandler().keyPressed(e);
		}
	}

	public void keyUp(KeyEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.keyUp(e, viewer);
		} else if (viewer.getKeyHandler() != null) {
			viewer.getKeyHandler().keyReleased(e);
		}
	}

	public void keyTraversed(TraverseEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.keyTraversed(e, viewer);
		}
	}

	public void focusGained(FocusEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.focusGained(e, viewer);
		}
	}

	public void focusLost(FocusEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.focusLost(e, viewer);
		}
	}

	public void nativeDragStarted(DragSourceEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.nativeDragStarted(e, viewer);
		}
	}

	public void nativeDragFinished(DragSourceEvent e, EditPartViewer viewer) {
		Tool t = tool();
		if (t != null) {
			t.nativeDragFinished(e, viewer);
		}
	}
}
