/*
 * Holds a toolbox folder's label and two child collections that ModelerToolboxContentProvider
 * lists in order: a fixed, mutable element list that the provider's fill helpers clear and refill
 * in place, and a variable set that can be replaced.
 */
package de.vw.exam.client.common.ui.views;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A named folder of a toolbox tree. It holds model elements (e.g. attributes, arguments) and, separately, the
 * variables found in a diagram.
 */
public class ToolboxFolder {

	private final String name;
	private final List<Object> containedElements = new ArrayList<>();
	/**
	 * Not final, because setContainedSDVariables swaps the whole set; a null argument becomes an
	 * empty insertion-ordered set, so the getter never returns null.
	 */
	private Set<Object> containedSDVariables = new LinkedHashSet<>();

	public ToolboxFolder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** @return the elements of the folder (modifiable) */
	public List<Object> getContainedElements() {
		return containedElements;
	}

	/** @return the variables of the folder */
	public Set<Object> getContainedSDVariables() {
		return containedSDVariables;
	}

	public void setContainedSDVariables(Set<Object> variables) {
		this.containedSDVariables = variables == null ? new LinkedHashSet<>() : variables;
	}

	@Override
	public String toString() {
		return name;
	}
}
