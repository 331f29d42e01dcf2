/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.edithelpers.CreateElementRequestAdapter;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.Node;

/**
 * Creation request of a palette tool offering several element types; for each type it holds a
 * {@link CreateViewAndElementRequest} that carries this request's location, size and extended data.
 */
public class CreateUnspecifiedTypeRequest extends CreateRequest {
	private final List elementTypes;
	private final PreferencesHint preferencesHint;
	private final Map<IElementType, CreateRequest> requests = new HashMap<>();

	public CreateUnspecifiedTypeRequest(List elementTypes, PreferencesHint preferencesHint) {
		super(org.eclipse.gef.RequestConstants.REQ_CREATE);
		this.elementTypes = elementTypes == null ? new ArrayList() : new ArrayList(elementTypes);
		this.preferencesHint = preferencesHint;
	}

	public List getElementTypes() {
		return elementTypes;
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	/** The creation request for one of the element types (null for other types). */
	public CreateRequest getRequestForType(IElementType type) {
		if (!elementTypes.contains(type)) {
			return null;
		}
		CreateRequest request = requests.get(type);
		if (request == null) {
			request = createRequest(type);
			requests.put(type, request);
		}
		// Location, size and extended data are copied into the per-type request only when it is
		// fetched here, unlike GMF, which forwards setLocation, setSize and setExtendedData to
		// every per-type request as they are set.
		request.setLocation(getLocation());
		request.setSize(getSize());
		request.setExtendedData(getExtendedData());
		return request;
	}

	protected CreateRequest createRequest(IElementType type) {
		String hint = type instanceof IHintedType ? ((IHintedType) type).getSemanticHint() : null;
		return new CreateViewAndElementRequest(new CreateViewAndElementRequest.ViewAndElementDescriptor(
				new CreateElementRequestAdapter(new CreateElementRequest(type)), Node.class, hint, preferencesHint));
	}

	@Override
	public Object getNewObject() {
		return elementTypes.isEmpty() ? null : getRequestForType((IElementType) elementTypes.get(0)).getNewObject();
	}

	@Override
	public Object getNewObjectType() {
		return List.class;
	}
}
