/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.List;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeConnectionRequest;

/** Connection creation tool of palette entries offering one or more relationship types. */
public class UnspecifiedTypeConnectionTool extends ConnectionCreationTool {
	private final List elementTypes;

	public UnspecifiedTypeConnectionTool(List elementTypes) {
		super();
		this.elementTypes = elementTypes;
	}

	public List getElementTypes() {
		return elementTypes;
	}

	@Override
	protected Request createTargetRequest() {
		// The preferences hint is always the defaults here; GMF's tool uses the hint of the
		// diagram it works on.
		CreateUnspecifiedTypeConnectionRequest request = new CreateUnspecifiedTypeConnectionRequest(elementTypes,
				PreferencesHint.USE_DEFAULTS);
		request.setType(RequestConstants.REQ_CONNECTION_START);
		return request;
	}
}
