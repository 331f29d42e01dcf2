/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.gef.commands.Command;

/** A pluggable piece of edit part behaviour, installed under a role. */
public interface EditPolicy {
	String COMPONENT_ROLE = "ComponentEditPolicy";
	String CONNECTION_BENDPOINTS_ROLE = "Connection Bendpoint Policy";
	String CONNECTION_ENDPOINTS_ROLE = "Connection Endpoint Policy";
	String CONNECTION_ROLE = "ConnectionEditPolicy";
	String CONTAINER_ROLE = "ContainerEditPolicy";
	String DIRECT_EDIT_ROLE = "DirectEditPolicy";
	String GRAPHICAL_NODE_ROLE = "GraphicalNodeEditPolicy";
	String LAYOUT_ROLE = "LayoutEditPolicy";
	String NODE_ROLE = "NodeEditPolicy";
	String PRIMARY_DRAG_ROLE = "PrimaryDrag Policy";
	String SELECTION_FEEDBACK_ROLE = "Selection Feedback";
	String CREATION_ROLE = "CreationPolicy";

	void activate();
	void deactivate();
	EditPart getHost();
	void setHost(EditPart editpart);
	Command getCommand(Request request);
	EditPart getTargetEditPart(Request request);
	boolean understandsRequest(Request request);
	void showSourceFeedback(Request request);
	void eraseSourceFeedback(Request request);
	void showTargetFeedback(Request request);
	void eraseTargetFeedback(Request request);
}
