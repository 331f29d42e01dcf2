/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** Listener for connections added to or removed from a node edit part. */
public interface NodeListener {
	void removingSourceConnection(ConnectionEditPart connection, int index);
	void removingTargetConnection(ConnectionEditPart connection, int index);
	void sourceConnectionAdded(ConnectionEditPart connection, int index);
	void targetConnectionAdded(ConnectionEditPart connection, int index);
}
