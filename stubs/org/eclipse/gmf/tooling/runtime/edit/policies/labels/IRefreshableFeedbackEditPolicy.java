/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.edit.policies.labels;

/** An edit policy whose feedback (e.g. selection handles of a label) can be refreshed after the host changed. */
public interface IRefreshableFeedbackEditPolicy {
	void refreshFeedback();
}
