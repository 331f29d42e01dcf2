/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.services.view): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.services.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

/** Base of the view creation operations: semantic adapter, semantic hint (view type) and preferences hint. */
public abstract class CreateViewOperation implements IOperation {

	private final IAdaptable semanticAdapter;

	private final String semanticHint;

	private final PreferencesHint preferencesHint;

	protected CreateViewOperation(IAdaptable semanticAdapter, String semanticHint, PreferencesHint preferencesHint) {
		this.semanticAdapter = semanticAdapter;
		this.semanticHint = semanticHint;
		this.preferencesHint = preferencesHint;
	}

	/** Adapts to the model element to show (EObject.class), may be null for pure notation views. */
	public IAdaptable getSemanticAdapter() {
		return semanticAdapter;
	}

	/** The requested view type (visual id); for diagrams the diagram kind. */
	public String getSemanticHint() {
		return semanticHint;
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	/** Diagram.class, Node.class or Edge.class. */
	public abstract Class getViewKind();
}
