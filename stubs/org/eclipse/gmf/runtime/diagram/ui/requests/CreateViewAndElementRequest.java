/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.edithelpers.CreateElementRequestAdapter;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

/** Creation request for a new semantic element together with its view. */
public class CreateViewAndElementRequest extends CreateViewRequest {
	public CreateViewAndElementRequest(ViewAndElementDescriptor descriptor) {
		super(descriptor);
	}

	public ViewAndElementDescriptor getViewAndElementDescriptor() {
		return (ViewAndElementDescriptor) getViewDescriptors().get(0);
	}

	/** A view descriptor whose element adapter also carries the semantic create request. */
	public static class ViewAndElementDescriptor extends CreateViewRequest.ViewDescriptor {
		public ViewAndElementDescriptor(CreateElementRequestAdapter requestAdapter, Class viewKind, String semanticHint,
				int index, PreferencesHint preferencesHint) {
			super(requestAdapter, viewKind, semanticHint, index, true, preferencesHint);
		}

		public ViewAndElementDescriptor(CreateElementRequestAdapter requestAdapter, Class viewKind, String semanticHint,
				PreferencesHint preferencesHint) {
			this(requestAdapter, viewKind, semanticHint, -1, preferencesHint);
		}

		public CreateElementRequestAdapter getCreateElementRequestAdapter() {
			return (CreateElementRequestAdapter) getElementAdapter();
		}
	}
}
