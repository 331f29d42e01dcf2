/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.List;

import org.eclipse.gef.Request;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;

/** Creation tool of palette entries offering one or more element types. */
public class UnspecifiedTypeCreationTool extends CreationTool {
	private final List elementTypes;

	public UnspecifiedTypeCreationTool(List elementTypes) {
		super();
		this.elementTypes = elementTypes;
	}

	public List getElementTypes() {
		return elementTypes;
	}

	@Override
	protected Request createTargetRequest() {
		// The preferences hint is always the defaults, unlike GMF's tool, which uses the hint of
		// its diagram.
		return new CreateUnspecifiedTypeRequest(elementTypes, PreferencesHint.USE_DEFAULTS);
	}
}
