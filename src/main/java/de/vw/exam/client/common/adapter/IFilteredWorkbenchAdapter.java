package de.vw.exam.client.common.adapter;

/** Workbench adapter of tree content that can filter its children; holds the shared empty child array. */
public interface IFilteredWorkbenchAdapter {

	/** The children of an element that has none. */
	Object[] NO_CHILDREN = new Object[0];
}
