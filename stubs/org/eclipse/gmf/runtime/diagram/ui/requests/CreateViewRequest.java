/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.View;

/** Creation request for notation views of existing (or separately created) elements. */
public class CreateViewRequest extends CreateRequest {
	private final List<ViewDescriptor> descriptors;

	public CreateViewRequest(ViewDescriptor descriptor) {
		this(Collections.singletonList(descriptor));
	}

	public CreateViewRequest(List<? extends ViewDescriptor> descriptors) {
		super(org.eclipse.gef.RequestConstants.REQ_CREATE);
		this.descriptors = new ArrayList<>(descriptors);
	}

	public List getViewDescriptors() {
		return descriptors;
	}

	@Override
	public Object getNewObject() {
		List<Object> result = new ArrayList<>();
		for (ViewDescriptor d : descriptors) {
			result.add(d);
		}
		return result;
	}

	@Override
	public Object getNewObjectType() {
		return List.class;
	}

	/** What view to create: the element adapter, view kind, semantic hint, index and preferences. */
	public static class ViewDescriptor implements IAdaptable {
		private final IAdaptable elementAdapter;
		private final Class viewKind;
		private final String semanticHint;
		private final int index;
		private final boolean persisted;
		private final PreferencesHint preferencesHint;
		private View view;

		public ViewDescriptor(IAdaptable elementAdapter, Class viewKind, String semanticHint, int index, boolean persisted,
				PreferencesHint preferencesHint) {
			this.elementAdapter = elementAdapter;
			this.viewKind = viewKind;
			this.semanticHint = semanticHint;
			this.index = index;
			this.persisted = persisted;
			this.preferencesHint = preferencesHint;
		}

		public ViewDescriptor(IAdaptable elementAdapter, Class viewKind, String semanticHint, PreferencesHint preferencesHint) {
			this(elementAdapter, viewKind, semanticHint, -1, true, preferencesHint);
		}

		public IAdaptable getElementAdapter() {
			return elementAdapter;
		}

		public Class getViewKind() {
			return viewKind;
		}

		public String getSemanticHint() {
			return semanticHint;
		}

		public int getIndex() {
			return index;
		}

		public boolean isPersisted() {
			return persisted;
		}

		public PreferencesHint getPreferencesHint() {
			return preferencesHint;
		}

		public void setView(View view) {
			this.view = view;
		}

		public Object getAdapter(Class adapter) {
			if (adapter != null && adapter.isInstance(view)) {
				return view;
			}
			return null;
		}
	}
}
