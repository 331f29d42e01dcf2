/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.ui.services.modelingassistant;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * Collects the element types the registered {@link ModelingAssistantProvider}s offer (lists are merged without
 * duplicates; selections come from the first provider answering).
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}, elements {@code <provider class="..." priority="..."/>}.
 */
public class ModelingAssistantService extends Service {

	/**
	 * Providers are read from this project's own extension point, not from GMF's
	 * modelingAssistantProviders point, so providers registered only for GMF's point are not found
	 * by this stub.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.modelingAssistantProviders"; //$NON-NLS-1$

	private static final ModelingAssistantService INSTANCE = new ModelingAssistantService();

	/** A query run on each modeling assistant provider. */
	static final class Query implements IOperation {
		private final Function<ModelingAssistantProvider, Object> function;

		Query(Function<ModelingAssistantProvider, Object> function) {
			this.function = function;
		}

		public Object execute(IProvider provider) {
			return provider instanceof ModelingAssistantProvider ? function.apply((ModelingAssistantProvider) provider)
					: null;
		}
	}

	protected ModelingAssistantService() {
		super(EXTENSION_POINT_ID, "provider"); //$NON-NLS-1$
	}

	public static ModelingAssistantService getInstance() {
		return INSTANCE;
	}

	private List merged(Function<ModelingAssistantProvider, Object> f) {
		List<Object> result = new ArrayList<>();
		for (Object answer : execute(new Query(f))) {
			if (answer instanceof List) {
				for (Object o : (List<?>) answer) {
					if (!result.contains(o)) {
						result.add(o);
					}
				}
			}
		}
		return result;
	}

	public List getTypesForPopupBar(IAdaptable host) {
		return merged(p -> p.getTypesForPopupBar(host));
	}

	public List getRelTypesOnSource(IAdaptable source) {
		return merged(p -> p.getRelTypesOnSource(source));
	}

	public List getRelTypesOnTarget(IAdaptable target) {
		return merged(p -> p.getRelTypesOnTarget(target));
	}

	public List getRelTypesOnSourceAndTarget(IAdaptable source, IAdaptable target) {
		return merged(p -> p.getRelTypesOnSourceAndTarget(source, target));
	}

	public List getTypesForSource(IAdaptable target, IElementType relationshipType) {
		return merged(p -> p.getTypesForSource(target, relationshipType));
	}

	public List getTypesForTarget(IAdaptable source, IElementType relationshipType) {
		return merged(p -> p.getTypesForTarget(source, relationshipType));
	}

	/** The first non-null answer, asking one provider after the other (selections may open dialogs). */
	private Object first(Function<ModelingAssistantProvider, Object> f) {
		Query query = new Query(f);
		for (IProvider provider : getProviders(query)) {
			Object answer = query.execute(provider);
			if (answer != null) {
				return answer;
			}
		}
		return null;
	}

	public EObject selectExistingElementForSource(IAdaptable target, IElementType relationshipType) {
		return (EObject) first(p -> p.selectExistingElementForSource(target, relationshipType));
	}

	public EObject selectExistingElementForTarget(IAdaptable source, IElementType relationshipType) {
		return (EObject) first(p -> p.selectExistingElementForTarget(source, relationshipType));
	}
}
