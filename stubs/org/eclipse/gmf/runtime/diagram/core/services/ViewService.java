/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.services;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateDiagramViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateEdgeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateNodeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Creates notation views through the registered view providers (the first provider, by priority, that
 * {@code provides} the operation makes the view).
 * <p>
 * Registration, in the plug-in's plugin.xml:
 * <pre>
 * &lt;extension-point id="viewProviders" name="GMF view providers"/&gt;   (full id {@value #EXTENSION_POINT_ID})
 * &lt;extension point="de.vw.exam.client.design.sd.diagram.viewProviders"&gt;
 *    &lt;viewProvider class="(IViewProvider class)" priority="Lowest|Low|Medium|High|Highest"/&gt;
 * &lt;/extension&gt;
 * </pre>
 * Element {@value #ELEMENT}, attributes {@code class} (required) and {@code priority} (optional, default Medium).
 */
public class ViewService extends Service {

	/**
	 * Providers are looked up under this project's own extension point and element name. Plug-ins
	 * that register view providers only under GMF's
	 * org.eclipse.gmf.runtime.diagram.core.viewProviders point are never consulted by this stub.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.viewProviders"; //$NON-NLS-1$

	public static final String ELEMENT = "viewProvider"; //$NON-NLS-1$

	private static final ViewService INSTANCE = new ViewService();

	protected ViewService() {
		super(EXTENSION_POINT_ID, ELEMENT);
	}

	public static ViewService getInstance() {
		return INSTANCE;
	}

	/** A diagram of the kind for the context element, or null when no provider makes one. */
	public static Diagram createDiagram(EObject context, String kind, PreferencesHint preferencesHint) {
		return getInstance().createDiagram(new EObjectAdapter(context), kind, preferencesHint);
	}

	/** A persisted node of the type for the element, appended to the container view; null if no provider. */
	public static Node createNode(View container, EObject element, String type, PreferencesHint preferencesHint) {
		return getInstance().createNode(new EObjectAdapter(element), container, type, ViewUtil.APPEND, true,
				preferencesHint);
	}

	public Diagram createDiagram(IAdaptable semanticAdapter, String diagramKind, PreferencesHint preferencesHint) {
		return (Diagram) executeUnique(new CreateDiagramViewOperation(semanticAdapter, diagramKind, preferencesHint));
	}

	public Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return (Node) executeUnique(new CreateNodeViewOperation(semanticAdapter, containerView, semanticHint, index,
				persisted, preferencesHint));
	}

	/** A persisted edge (see {@link #createEdge(IAdaptable, View, String, int, boolean, PreferencesHint)}). */
	public Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			PreferencesHint preferencesHint) {
		return createEdge(semanticAdapter, containerView, semanticHint, index, true, preferencesHint);
	}

	public Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return (Edge) executeUnique(new CreateEdgeViewOperation(semanticAdapter, containerView, semanticHint, index,
				persisted, preferencesHint));
	}
}
