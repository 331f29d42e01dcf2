/*
 * Wraps a toolbox tree's top folders as its input, which ModelerToolboxContentProvider lists as
 * the top level.
 */
package de.vw.exam.client.common.ui.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Input of a toolbox tree: its top folders. */
public class ToolboxRoot {

	private final List<ToolboxFolder> rootElements;

	public ToolboxRoot(List<ToolboxFolder> rootElements) {
		// A null list gives an immutable empty list; otherwise the list is copied, so later
		// changes to the caller's list do not reach the tree.
		this.rootElements = rootElements == null ? Collections.emptyList() : new ArrayList<>(rootElements);
	}

	/** @return the top folders */
	public List<ToolboxFolder> getRootElements() {
		return rootElements;
	}
}
