/* Stand-in for the product's server: an in-memory model server over a data file, written for this project. */
package de.vw.exam.stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.EcoreUtil.Copier;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.Parameter;
import de.vw.exam.client.rpc.api.SequenceDiagram;
import de.vw.exam.client.rpc.api.User;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.impl.SDTestFlowOfKindTOImpl;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

/**
 * The model server the client talks to, kept in memory over a data file (XMI of the transfer-object model in the
 * {@link Store} tree). Every answer is a copy, so the client never holds the server's objects; saving a diagram
 * writes the file back.
 */
public class InMemoryExamServer implements ExamServer, Modeler, SequenceDiagram, Parameter, User {

	/** System property naming the data file (a path or a URI). */
	public static final String DATA_PROPERTY = "exam.server.data"; //$NON-NLS-1$

	/** The data file shipped with the program, used when the setting names none. */
	public static final String DEFAULT_DATA = "/data/exam-data.xmi"; //$NON-NLS-1$

	private final Resource resource;
	private final EObject store;
	private final Map<String, EObject> byId = new HashMap<>();
	private final Map<EObject, EObject> entryOf = new IdentityHashMap<>();
	private final Map<EObject, EObject> parentOf = new IdentityHashMap<>();

	/**
	 * Loads the server from a data file.
	 *
	 * @param dataFile a file path or a URI
	 */
	public InMemoryExamServer(String dataFile) throws IOException {
		final URI uri = dataFile.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") //$NON-NLS-1$
				? URI.createURI(dataFile)
				: URI.createFileURI(Paths.get(dataFile).toAbsolutePath().toString());
		this.resource = newResourceSet().createResource(uri);
		this.resource.load(Collections.emptyMap());
		this.store = this.resource.getContents().isEmpty() ? null : this.resource.getContents().get(0);
		if (this.store == null || this.store.eClass() != Store.STORE) {
			throw new IOException("No server data in " + uri); //$NON-NLS-1$
		}
		index();
	}

	/**
	 * @return a server over the data file the system property {@value #DATA_PROPERTY} names; without it, over a
	 *         working copy of the shipped data file in the temporary folder (made once, kept for later starts)
	 */
	public static InMemoryExamServer fromSetting() throws IOException {
		final String named = System.getProperty(DATA_PROPERTY);
		if (named != null && !named.isBlank()) {
			return new InMemoryExamServer(named);
		}
		final Path copy = Paths.get(System.getProperty("java.io.tmpdir"), //$NON-NLS-1$
				"exam-server-" + System.getProperty("user.name"), "exam-data.xmi"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (!Files.exists(copy)) {
			Files.createDirectories(copy.getParent());
			try (InputStream in = InMemoryExamServer.class.getResourceAsStream(DEFAULT_DATA)) {
				if (in == null) {
					throw new IOException("Missing " + DEFAULT_DATA); //$NON-NLS-1$
				}
				Files.copy(in, copy);
			}
		}
		return new InMemoryExamServer(copy.toString());
	}

	/** @return a resource set that reads and writes the data file format */
	static ResourceSet newResourceSet() {
		final ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				new XMIResourceFactoryImpl());
		set.getPackageRegistry().put(Store.NS_URI, Store.PACKAGE);
		for (final EPackage pack : Tos.packages()) {
			set.getPackageRegistry().put(pack.getNsURI(), pack);
		}
		return set;
	}

	/** Writes the data file back. */
	private void write() throws ExamException {
		try {
			this.resource.save(Collections.singletonMap(XMLResource.OPTION_ENCODING, "UTF-8")); //$NON-NLS-1$
		} catch (final IOException e) {
			throw new ExamException("Could not write " + this.resource.getURI(), e); //$NON-NLS-1$
		}
	}

	// ----- index -----------------------------------------------------------------------------------------------

	private void index() {
		this.byId.clear();
		this.entryOf.clear();
		this.parentOf.clear();
		for (final EObject entry : Store.children(this.store)) {
			index(entry, null);
		}
	}

	private void index(EObject entry, EObject parent) {
		final EObject element = Store.element(entry);
		if (element != null) {
			this.entryOf.put(element, entry);
			indexElement(element, parent);
			// elements inside an element (an operation's arguments, an enum's literals) have it as parent
			for (final Iterator<EObject> it = element.eAllContents(); it.hasNext();) {
				final EObject inner = it.next();
				if (inner instanceof ModelElementTO) {
					indexElement(inner, containingElement(inner));
				}
			}
		}
		for (final EObject child : Store.children(entry)) {
			index(child, element);
		}
	}

	private void indexElement(EObject element, EObject parent) {
		final String id = Tos.id(element);
		if (id != null) {
			this.byId.put(id, element);
		}
		if (parent != null) {
			this.parentOf.put(element, parent);
		}
	}

	private static EObject containingElement(EObject object) {
		EObject container = object.eContainer();
		while (container != null && !(container instanceof ModelElementTO) && !Store.isEntry(container)) {
			container = container.eContainer();
		}
		return container instanceof ModelElementTO ? container : null;
	}

	/** @return the element with the id that the user may see, or an exception */
	private EObject existing(String id) throws NonExistentElementException {
		final EObject element = id == null ? null : this.byId.get(id);
		if (element == null || (element instanceof ModelElementTO && !((ModelElementTO) element).isVisible())) {
			throw new NonExistentElementException(id);
		}
		return element;
	}

	// ----- copies ----------------------------------------------------------------------------------------------

	/**
	 * Copies server objects for the client, with the elements they refer to (so a copied operation's class is a copy
	 * too).
	 *
	 * @return the copier, which maps each object (and each object inside) to its copy
	 */
	private static Copier copy(Collection<? extends EObject> objects) {
		final Copier copier = new Copier();
		for (final EObject object : withReferencedElements(objects)) {
			if (!copier.containsKey(object)) {
				copier.copy(object);
			}
		}
		copier.copyReferences();
		return copier;
	}

	/** @return the objects and the (outermost) elements they refer to, directly or through each other */
	private static Set<EObject> withReferencedElements(Collection<? extends EObject> objects) {
		final Set<EObject> result = new LinkedHashSet<>(objects);
		for (final List<EObject> todo = new ArrayList<>(result); !todo.isEmpty();) {
			for (final EObject referenced : crossReferences(todo.remove(0))) {
				final EObject top = topElement(referenced);
				if (top != null && !EcoreUtil.isAncestor(result, top) && result.add(top)) {
					todo.add(top);
				}
			}
		}
		return result;
	}

	/** @return the objects the object and its contents refer to, outside of the object */
	private static Set<EObject> crossReferences(EObject object) {
		final Set<EObject> result = new LinkedHashSet<>();
		for (final Iterator<EObject> it = EcoreUtil.getAllProperContents(Collections.singleton(object), false); it
				.hasNext();) {
			final EObject next = it.next();
			for (final EReference ref : next.eClass().getEAllReferences()) {
				if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()
						|| !next.eIsSet(ref)) {
					continue;
				}
				final Object value = next.eGet(ref, false);
				for (final Object target : value instanceof Collection ? (Collection<?>) value
						: Collections.singleton(value)) {
					if (target instanceof EObject && !EcoreUtil.isAncestor(object, (EObject) target)) {
						result.add((EObject) target);
					}
				}
			}
		}
		return result;
	}

	/** @return the outermost model element containing the object (the object itself for a top element) */
	private static EObject topElement(EObject object) {
		EObject top = object instanceof ModelElementTO ? object : null;
		for (EObject container = object.eContainer(); container instanceof ModelElementTO; container = container
				.eContainer()) {
			top = container;
		}
		return top;
	}

	/** @return the copies of the objects, in their order */
	private static <T> List<T> copies(Collection<? extends EObject> objects, Class<T> type) {
		final Copier copier = copy(objects);
		final List<T> result = new ArrayList<>();
		for (final EObject object : objects) {
			result.add(type.cast(copier.get(object)));
		}
		return result;
	}

	private static EObject copyOf(EObject object) {
		return copy(List.of(object)).get(object);
	}

	/** @return a reference context whose pool holds copies of the elements and of the elements they refer to */
	private static RefContextTO context(Collection<? extends EObject> elements) {
		final List<ModelElementTO> pool = new ArrayList<>();
		for (final EObject copy : copy(elements).values()) {
			if (copy instanceof ModelElementTO && copy.eContainer() == null) {
				pool.add((ModelElementTO) copy);
			}
		}
		final RefContextTO context = Tos.create(RefContextTO.class);
		context.getContainedElementsPool().addAll(pool);
		return context;
	}

	// ----- ExamServer ------------------------------------------------------------------------------------------

	@Override
	public Modeler modeler() {
		return this;
	}

	@Override
	public SequenceDiagram sd() {
		return this;
	}

	@Override
	public Parameter param() {
		return this;
	}

	@Override
	public User user() {
		return this;
	}

	// ----- Modeler ---------------------------------------------------------------------------------------------

	@Override
	public synchronized BrowserElementTO findById(String id) throws RemoteException, ExamException {
		final EObject element = id == null ? null : this.byId.get(id);
		return element == null ? null : browserElement(element);
	}

	@Override
	public synchronized List<ModelElementTO> findById(List<String> ids) throws RemoteException, ExamException {
		return copies(elements(ids, ModelElementTO.class), ModelElementTO.class);
	}

	/** @return the elements of the type with the ids, in the order of the ids */
	private List<EObject> elements(List<String> ids, Class<?> type) {
		final List<EObject> result = new ArrayList<>();
		for (final String id : ids) {
			final EObject element = id == null ? null : this.byId.get(id);
			if (type.isInstance(element)) {
				result.add(element);
			}
		}
		return result;
	}

	/** @return the elements of the child entries of the element's entry */
	private List<EObject> childElements(EObject element) {
		final List<EObject> result = new ArrayList<>();
		final EObject entry = this.entryOf.get(element);
		if (entry != null) {
			for (final EObject child : Store.children(entry)) {
				result.add(Store.element(child));
			}
		}
		return result;
	}

	@Override
	public synchronized List<BrowserElementTO> getChildren(ModelElementTO element, Set<ElementKind> kinds)
			throws RemoteException, ExamException {
		final List<EObject> children = new ArrayList<>();
		if (element == null) {
			for (final EObject entry : Store.children(this.store)) {
				children.add(Store.element(entry));
			}
		} else {
			final EObject parent = existing(element.getId());
			children.addAll(childElements(parent));
			children.addAll(parent.eContents());
		}
		final boolean all = kinds == null || kinds.isEmpty();
		final List<BrowserElementTO> result = new ArrayList<>();
		for (final EObject child : children) {
			if (child instanceof ModelElementTO ? all || kinds.contains(((ModelElementTO) child).getType())
					: all && child instanceof BrowserElementTO) {
				result.add(browserElement(child));
			}
		}
		return result;
	}

	@Override
	public synchronized BrowserElementTO getParent(EObject element) throws RemoteException, ExamException {
		if (element == null) {
			return null;
		}
		final EObject parent = this.parentOf.get(existing(Tos.id(element)));
		return parent == null ? null : browserElement(parent);
	}

	/**
	 * @return a copy of the element as the model browser shows it: the element itself where it is a browser element,
	 *         else a browser element with its id and name
	 */
	private static BrowserElementTO browserElement(EObject element) {
		final EObject copy = copyOf(element);
		if (copy instanceof BrowserElementTO) {
			return (BrowserElementTO) copy;
		}
		final BrowserElementTO view = Tos.create(BrowserElementTO.class);
		Tos.set(view, "id", Tos.id(element)); //$NON-NLS-1$
		Tos.set(view, "name", ((ModelElementTO) copy).getName()); //$NON-NLS-1$
		return view;
	}

	// ----- Parameter -------------------------------------------------------------------------------------------

	@Override
	public synchronized List<ToolboxParameterContainerTO> getParametersForTestFlow(String testFlowId)
			throws RemoteException, ExamException {
		final List<EObject> parameters = childElements(existing(testFlowId));
		parameters.removeIf(child -> !(child instanceof ToolboxParameterContainerTO));
		return copies(parameters, ToolboxParameterContainerTO.class);
	}

	// ----- User ------------------------------------------------------------------------------------------------

	@Override
	public synchronized boolean hasFunctionalRight(FunctionalRight right) throws RemoteException, ExamException {
		return right != null && Store.rights(this.store).contains(right.name());
	}

	// ----- SequenceDiagram -------------------------------------------------------------------------------------

	@Override
	public synchronized List<SDClassTO> getClass(List<String> classIds) throws RemoteException, ExamException {
		return copies(elements(classIds, SDClassTO.class), SDClassTO.class);
	}

	@Override
	public synchronized List<RefContextTO> getClassOperations(List<String> classIds)
			throws RemoteException, ExamException {
		final List<RefContextTO> result = new ArrayList<>();
		for (final String id : classIds) {
			final List<EObject> operations = childElements(existing(id));
			operations.removeIf(child -> !(child instanceof SDOperationTO));
			result.add(context(operations));
		}
		return result;
	}

	@Override
	public synchronized RefContextTO getOperation(List<String> operationIds) throws RemoteException, ExamException {
		return context(elements(operationIds, SDOperationTO.class));
	}

	@Override
	public synchronized List<SDTestFlowTO> getTestFlow(List<String> testFlowIds)
			throws RemoteException, ExamException {
		final List<SDTestFlowTO> result = new ArrayList<>();
		for (final String id : testFlowIds) {
			final EObject flow = this.byId.get(id);
			if (flow instanceof SDTestFlowTO) {
				result.add((SDTestFlowTO) copyOf(flow));
			} else if (flow instanceof TestFlowTO) {
				result.add(testFlow((ModelElementTO) flow));
			}
		}
		return result;
	}

	/** @return the test flow as a Ref step calls it (of its kind's type too) */
	private static SDTestFlowTO testFlow(ModelElementTO flow) {
		final ElementKind kind = flow.getType();
		final Class<? extends SDTestFlowTO> type = kind == ElementKind.TEST_SEQUENCE ? SDTestFlowOfKindTOImpl.Sequence.class
				: kind == ElementKind.TEST_ACTIVITY ? SDTestFlowOfKindTOImpl.Activity.class
						: kind == ElementKind.LEGACY_TEST_CASE ? SDTestFlowOfKindTOImpl.LegacyTestCase.class
								: kind == ElementKind.LEGACY_ADMIN_CASE ? SDTestFlowOfKindTOImpl.LegacyAdminCase.class
										: SDTestFlowTO.class;
		final SDTestFlowTO result = Tos.create(type);
		Tos.set(result, "id", flow.getId()); //$NON-NLS-1$
		Tos.set(result, "name", EcoreUtil.copy(flow.getName())); //$NON-NLS-1$
		Tos.set(result, "type", flow.getType()); //$NON-NLS-1$
		Tos.set(result, "visible", flow.isVisible()); //$NON-NLS-1$
		Tos.set(result, "defaultStepText", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	@Override
	public synchronized SDSequenceDiagramCTO loadDiagram(String testSequenceId)
			throws RemoteException, ExamException {
		final EObject entry = diagramEntry(testSequenceId);
		final SDSequenceDiagramCTO stored = (SDSequenceDiagramCTO) Store.element(entry);
		final RefContextTO storedContext = (RefContextTO) Store.context(entry);
		final Copier copier = new Copier();
		final SDSequenceDiagramCTO cto = (SDSequenceDiagramCTO) copier.copy(stored);
		final RefContextTO context = Tos.create(RefContextTO.class);
		if (storedContext != null) {
			context.getContainedElementsPool().addAll(copier.copyAll(storedContext.getContainedElementsPool()));
		}
		copier.copyReferences();
		// what was deleted since the diagram was saved reaches the client as invisible
		for (final ModelElementTO element : context.getContainedElementsPool()) {
			if (!this.byId.containsKey(element.getId())) {
				Tos.set(element, "visible", false); //$NON-NLS-1$
			}
		}
		cto.setContext(context);
		context.setContextResident(cto);
		return cto;
	}

	/** @return the entry of the test sequence's diagram, made (in memory) with an empty diagram if it has none */
	private EObject diagramEntry(String testSequenceId) throws ExamException {
		final EObject testSequence = existing(testSequenceId);
		if (!(testSequence instanceof TestSequenceTO)) {
			throw new ExamException("Not a test sequence: " + testSequenceId); //$NON-NLS-1$
		}
		final EObject sequenceEntry = this.entryOf.get(testSequence);
		for (final EObject child : Store.children(sequenceEntry)) {
			if (Store.element(child) instanceof SDSequenceDiagramCTO) {
				return child;
			}
		}
		final TestSequenceTO sequence = (TestSequenceTO) testSequence;
		final SDSequenceDiagramCTO cto = Tos.create(SDSequenceDiagramCTO.class);
		Tos.set(cto, "id", sequence.getId() + ".sd"); //$NON-NLS-1$ //$NON-NLS-2$
		Tos.set(cto, "type", ElementKind.SEQUENCE_DIAGRAM); //$NON-NLS-1$
		Tos.set(cto, "visible", true); //$NON-NLS-1$
		Tos.set(cto, "parentType", sequence.getType()); //$NON-NLS-1$
		Tos.set(cto, "uuid", UUID.randomUUID().toString()); //$NON-NLS-1$
		final SimpleNameTO name = Tos.create(SimpleNameTO.class);
		Tos.set(name, "displayText", sequence.getName() == null ? "" : sequence.getName().getDisplayText()); //$NON-NLS-1$ //$NON-NLS-2$
		cto.setName(name);
		cto.setStepTextWidth(150);
		cto.setRootStep(Tos.create(SDReturnTO.class));
		cto.getRootStep().setLocalId(cto.createNextLocalId());
		cto.getRootStep().setStepText(""); //$NON-NLS-1$
		cto.getRootStep().setGuardCondition(Tos.create(ExamExpressionTO.class));
		final EObject entry = Store.createEntry(cto);
		Store.setContext(entry, Tos.create(RefContextTO.class));
		Store.children(sequenceEntry).add(entry);
		index();
		return entry;
	}

	@Override
	public synchronized LockedObjectTO save(SDSequenceDiagramCTO diagram, List<ModelElementTO> containedElementsPool)
			throws RemoteException, ExamException {
		if (diagram == null) {
			throw new ExamException("No diagram to save"); //$NON-NLS-1$
		}
		final EObject entry = this.entryOf.get(existing(diagram.getId()));
		if (entry == null || !(Store.element(entry) instanceof SDSequenceDiagramCTO)) {
			throw new NonExistentElementException(diagram.getId());
		}
		// the pool: what the saved diagram refers to (not the rest of what the client sent), each an existing element;
		// a text reference refers by its id
		final Set<EObject> pool = withReferencedElements(Collections.singleton(diagram));
		pool.remove(diagram);
		for (final Iterator<EObject> it = diagram.eAllContents(); it.hasNext();) {
			final EObject next = it.next();
			if (next instanceof TextReferenceTO) {
				existing((String) next.eGet(Tos.feature(next, "referencedId"))); //$NON-NLS-1$
			}
		}
		// an element the pool holds twice (from two answers) is stored once: the later ones stand for the first
		final Map<String, EObject> firstById = new HashMap<>();
		final Map<EObject, EObject> canonical = new IdentityHashMap<>();
		for (final Iterator<EObject> it = pool.iterator(); it.hasNext();) {
			final EObject element = it.next();
			final String id = Tos.id(element);
			existing(id);
			final EObject first = firstById.putIfAbsent(id, element);
			if (first != null) {
				final Map<String, EObject> firstElements = elementsById(first);
				elementsById(element).forEach((innerId, inner) -> canonical.put(inner, firstElements.get(innerId)));
				it.remove();
			}
		}
		final Copier copier = new Copier(false, true) {
			private static final long serialVersionUID = 1L;

			@Override
			public EObject get(Object key) {
				final EObject first = canonical.get(key);
				return super.get(first != null ? first : key);
			}

			@Override
			protected void copyReference(EReference ref, EObject object, EObject copy) {
				// the store keeps the diagram and its reference context apart
				if (ref.getEReferenceType().getInstanceClass() != RefContextTO.class) {
					super.copyReference(ref, object, copy);
				}
			}
		};
		final SDSequenceDiagramCTO storedDiagram = (SDSequenceDiagramCTO) copier.copy(diagram);
		final RefContextTO storedContext = Tos.create(RefContextTO.class);
		for (final EObject element : pool) {
			storedContext.getContainedElementsPool().add((ModelElementTO) copier.copy(element));
		}
		copier.copyReferences();
		for (final EObject copy : copier.values()) {
			((InternalEObject) copy).eSetProxyURI(null);
		}
		Store.setElement(entry, storedDiagram);
		Store.setContext(entry, storedContext);
		write();
		index();
		// the user keeps the lock on the saved diagram
		return Tos.create(LockedObjectTO.class);
	}

	/** @return the element and the model elements inside it, by id */
	private static Map<String, EObject> elementsById(EObject element) {
		final Map<String, EObject> result = new HashMap<>();
		result.put(Tos.id(element), element);
		for (final Iterator<EObject> it = element.eAllContents(); it.hasNext();) {
			final EObject inner = it.next();
			if (inner instanceof ModelElementTO) {
				result.put(Tos.id(inner), inner);
			}
		}
		return result;
	}
}
