/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

/** Connection creation request of a palette tool offering several relationship types. */
public class CreateUnspecifiedTypeConnectionRequest extends CreateConnectionRequest {
	private final List elementTypes;
	private final PreferencesHint preferencesHint;

	/**
	 * Unlike GMF, there is no directionReversed argument, and no per-type creation requests are
	 * kept.
	 */
	public CreateUnspecifiedTypeConnectionRequest(List elementTypes, PreferencesHint preferencesHint) {
		this.elementTypes = elementTypes == null ? new ArrayList() : new ArrayList(elementTypes);
		this.preferencesHint = preferencesHint;
	}

	public List getElementTypes() {
		return elementTypes;
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}
}
