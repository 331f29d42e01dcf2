/* Stand-in for GEF (org.eclipse.gef.util): written for this project, not the real library. */
package org.eclipse.gef.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

/** Helpers on edit part trees. */
public final class EditPartUtilities {
	private EditPartUtilities() {
	}

	/** All descendants of the part (not the part itself), breadth first. */
	public static LinkedHashSet getAllChildren(GraphicalEditPart editPart) {
		LinkedHashSet result = new LinkedHashSet();
		Deque<EditPart> queue = new ArrayDeque<>();
		queue.add(editPart);
		while (!queue.isEmpty()) {
			EditPart current = queue.poll();
			for (Object child : current.getChildren()) {
				if (result.add(child)) {
					queue.add((EditPart) child);
				}
			}
		}
		return result;
	}
}
