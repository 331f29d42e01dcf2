/*
 * Contract for an editor that listens to its page's parts and switches the workbench to its
 * preferred perspective while it is in front, with registration and removal done by the two
 * switching calls.
 */
package de.vw.exam.client.utilities.util.editor;

import org.eclipse.ui.IPartListener;

/**
 * An editor that switches the workbench to its preferred perspective while it is in front: it registers itself as
 * part listener of its page in {@link #activateSwitching()} and removes itself in {@link #deactivateSwitching()}.
 */
public interface IPerspectiveSwitchListener extends IPartListener {
	void activateSwitching();

	void deactivateSwitching();

	String getPreferredPerspectiveId();
}
