/*
 * Static helpers of the diagram editors. evaluateBooleanOption resolves a three-valued option,
 * using the diagram preference as the fallback. selectObjects maps ids to edit parts through the
 * editor's local-id lookup and replaces the viewer's selection. The viewer's selection is touched
 * only when at least one part matches; otherwise the old selection stays.
 */
package de.vw.exam.client.common.diagram.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;

import de.vw.exam.client.common.diagram.preferences.DiagramPreferences;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

/** Helpers of the EXAM diagram editors. */
public final class DiagramTools {

	private DiagramTools() {
	}

	/** @return the option's value; NULL (or null) means the diagram preference with the key */
	public static boolean evaluateBooleanOption(BooleanOrNull value, String preferenceKey) {
		if (value == BooleanOrNull.TRUE) {
			return true;
		}
		if (value == BooleanOrNull.FALSE) {
			return false;
		}
		return DiagramPreferences.getPreferenceBoolean(preferenceKey);
	}

	/**
	 * Selects (and reveals) the diagram elements with the ids. An id is a local id or a typed id whose local part is
	 * the element's local id. Of the edit parts showing the same element, the outermost one is selected.
	 */
	public static void selectObjects(GraphicalViewer viewer, String[] ids, SequenceDiagramEditor editor) {
		if (viewer == null || ids == null || editor == null) {
			return;
		}
		final Set<String> wanted = new HashSet<>();
		for (final String id : ids) {
			if (id != null && !id.isEmpty()) {
				wanted.add(id);
				// Both the full id and its local part go into the set, so a typed id matches an
				// element by its local id; a null local part leaves only the full id.
				final String local = IdUtil.getLocalId(id);
				if (local != null) {
					wanted.add(local);
				}
			}
		}
		final List<EditPart> found = new ArrayList<>();
		for (final Object value : new ArrayList<>(viewer.getEditPartRegistry().values())) {
			if (!(value instanceof EditPart)) {
				continue;
			}
			final EditPart part = (EditPart) value;
			final AbstractItemWithLocalIdTO item = editor.getItemWithLocalId(part);
			if (item == null || item.getLocalId() == null || !wanted.contains(item.getLocalId())
					|| !part.isSelectable()) {
				continue;
			}
			final EditPart parent = part.getParent();
			final AbstractItemWithLocalIdTO parentItem = parent == null ? null : editor.getItemWithLocalId(parent);
			// A part whose parent maps to the very same item is an inner view of that element and
			// is skipped, so only the outermost part of each element is selected.
			if (parentItem != item && !found.contains(part)) {
				found.add(part);
			}
		}
		if (found.isEmpty()) {
			return;
		}
		// Deselection happens only after matches were found; the first found part, in the
		// registry's iteration order, is the one revealed.
		viewer.deselectAll();
		for (final EditPart part : found) {
			viewer.appendSelection(part);
		}
		viewer.reveal(found.get(0));
	}
}
