package de.vw.exam.client.design.sd.diagram.generated.part;

import de.vw.exam.client.design.sd.diagram.edit.commands.DiagramCreationCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.DiagramSaveCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.SDRemoveNonExistingArgValuesCommand;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderDocumentProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.AbstractDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.DiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;

/**
 * Document provider of the sequence diagram editor. The document of an editor input (an input on a test sequence) is
 * its sequence diagram, loaded from the server with its reference context; both notation diagrams (the body
 * "SequenceDiagram" and the header "SequenceDiagramHeader") are built over it in one transactional editing domain.
 * The header editor reads its diagram through {@link #getHeaderProvider()}. Saving sends the diagram to the server.
 *
 * @generated NOT
 */
public abstract class SequenceDiagramDocumentProvider extends AbstractDocumentProvider implements
		IDiagramDocumentProvider {

	/**
	 * The provider shared by all sequence diagram editors.
	 */
	public static final SequenceDiagramDocumentProvider INSTANCE = new SequenceDiagramDocumentProviderImpl();

	/**
	 * @return the provider of the header diagrams of this provider's documents
	 */
	public abstract IDocumentProvider getHeaderProvider();

	/**
	 * The document of the input was changed: it can (and should) be saved as long as the changes since the save change
	 * a value; nothing if it is read-only.
	 */
	public abstract void setCanSaveDocument(IEditorInput input);

	/**
	 * Removes the argument values whose argument no longer exists from the diagram of the input.
	 *
	 * @return OK if nothing was removed, else a warning naming the changed lines (the document is then changed)
	 */
	public abstract IStatus removeNonExistingArgValues(IEditorInput input) throws ExecutionException;

	/**
	 * A model element of a connected document was changed: that document can be saved (see
	 * {@link #setCanSaveDocument(IEditorInput)}).
	 */
	public abstract void changed(EObject element);

	/**
	 * The implementation: one {@link ResourceSetInfo} per connected input.
	 */
	public static class SequenceDiagramDocumentProviderImpl extends SequenceDiagramDocumentProvider {

		/** Editing domains handed to inputs by {@link #createInputWithEditingDomain}, until they are connected. */
		private final Map<Object, TransactionalEditingDomain> pendingDomains = new HashMap<>();

		/**
		 * The dirty state follows the real changes: an operation of the history in a document's undo context that
		 * changed no value (only touched values) does not count, and undoing or redoing back to the operation at the
		 * save leaves the document clean. Changes of the diagram model made outside the history count until the save.
		 */
		private final IOperationHistoryListener historyListener = event -> {
			IUndoableOperation operation = event.getOperation();
			int type = event.getEventType();
			if (operation == null) {
				return;
			}
			for (Object input : getConnectedElements()) {
				ElementInfo element = getElementInfo(input);
				if (!(element instanceof ResourceSetInfo) || ((ResourceSetInfo) element).editingDomain == null
						|| !operation.hasContext(TransactionalEditingDomainImpl.of(
								((ResourceSetInfo) element).editingDomain).getUndoContext())) {
					continue;
				}
				ResourceSetInfo info = (ResourceSetInfo) element;
				if (type == OperationHistoryEvent.ABOUT_TO_EXECUTE || type == OperationHistoryEvent.ABOUT_TO_UNDO
						|| type == OperationHistoryEvent.ABOUT_TO_REDO) {
					info.running.push(new boolean[1]);
				} else if (type == OperationHistoryEvent.DONE || type == OperationHistoryEvent.UNDONE
						|| type == OperationHistoryEvent.REDONE || type == OperationHistoryEvent.OPERATION_NOT_OK) {
					boolean[] changes = info.running.isEmpty() ? new boolean[] { true } : info.running.pop();
					if (type == OperationHistoryEvent.DONE && !changes[0]) {
						info.unchanging.put(operation, Boolean.TRUE);
					} else if (type == OperationHistoryEvent.DONE) {
						info.unchanging.remove(operation);
					}
				}
				updateDirtyState(input, info);
			}
		};

		/** Tells the listeners when the dirty state of the input's document is no longer the one they know. */
		void updateDirtyState(Object input, ResourceSetInfo info) {
			boolean dirty = !info.readOnly && info.changedSinceSave();
			if (dirty != info.fCanBeSaved) {
				info.fCanBeSaved = dirty;
				fireElementDirtyStateChanged(input, dirty);
			}
		}

		public SequenceDiagramDocumentProviderImpl() {
			OperationHistoryFactory.getOperationHistory().addOperationHistoryListener(this.historyListener);
		}

		/**
		 * What the provider keeps per connected input: the editing domain, the diagram model with its reference
		 * context, both notation diagrams and the read-only state.
		 */
		public static class ResourceSetInfo extends ElementInfo {

			private final TransactionalEditingDomain editingDomain;

			private final SDSequenceDiagramCTO model;

			private final RefContextTO context;

			private final Diagram headerDiagram;

			private boolean modifiable = true;

			private boolean readOnly;

			/** One entry per running operation of the domain's history: whether a value changed while it ran. */
			private final Deque<boolean[]> running = new ArrayDeque<>();

			/** Done operations of the domain's history that changed no value. */
			private final Map<IUndoableOperation, Boolean> unchanging = new WeakHashMap<>();

			/** The last done operation of the domain's history when the document was saved (or loaded). */
			private IUndoableOperation savedOperation;

			/** Whether the diagram model was changed outside the history since the save. */
			private boolean changedOutside;

			ResourceSetInfo(IDocument document, TransactionalEditingDomain editingDomain, SDSequenceDiagramCTO model,
					RefContextTO context, Diagram headerDiagram) {
				super(document);
				this.editingDomain = editingDomain;
				this.model = model;
				this.context = context;
				this.headerDiagram = headerDiagram;
			}

			/**
			 * @return the reference context of the diagram: the server elements it refers to
			 */
			public RefContextTO getContext() {
				return this.context;
			}

			public void setModifiable(boolean modifiable) {
				this.modifiable = modifiable;
			}

			public void setReadOnly(boolean readOnly) {
				this.readOnly = readOnly;
			}

			/** Whether changes count since the save: outside the history, or between the saved and the current state. */
			boolean changedSinceSave() {
				if (this.changedOutside) {
					return true;
				}
				IOperationHistory history = OperationHistoryFactory.getOperationHistory();
				IUndoContext context = TransactionalEditingDomainImpl.of(this.editingDomain).getUndoContext();
				List<IUndoableOperation> states = new ArrayList<>(Arrays.asList(history.getUndoHistory(context)));
				int now = states.size();
				List<IUndoableOperation> undone = Arrays.asList(history.getRedoHistory(context));
				for (int i = undone.size() - 1; i >= 0; i--) {
					states.add(undone.get(i));
				}
				int saved = this.savedOperation == null ? 0 : states.indexOf(this.savedOperation) + 1;
				for (int i = Math.min(now, saved); i < Math.max(now, saved); i++) {
					if (!this.unchanging.containsKey(states.get(i))) {
						return true;
					}
				}
				return false;
			}

			/** The document was saved (or loaded): the current state is the saved one. */
			void saved() {
				this.changedOutside = false;
				this.savedOperation = this.editingDomain == null ? null : OperationHistoryFactory.getOperationHistory()
						.getUndoOperation(TransactionalEditingDomainImpl.of(this.editingDomain).getUndoContext());
			}

			boolean contains(EObject element) {
				if (element == null || this.model == null) {
					return false;
				}
				EObject root = EcoreUtil.getRootContainer(element);
				if (root == this.model || root == this.context || root == this.headerDiagram) {
					return true;
				}
				Resource resource = root.eResource();
				return resource != null && this.editingDomain != null
						&& resource.getResourceSet() == this.editingDomain.getResourceSet();
			}
		}

		/**
		 * Sees the value changes in the resources of a document: those made while an operation of the domain's
		 * history runs count for that operation, those of the diagram model made outside the history count until
		 * the save. Touches (a value set to what it was, or to an equal one) are no changes.
		 */
		private final class ChangeTracker extends EContentAdapter {

			private final Object input;

			private final ResourceSetInfo info;

			ChangeTracker(Object input, ResourceSetInfo info) {
				this.input = input;
				this.info = info;
			}

			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				if (notification.isTouch() || !(notification.getNotifier() instanceof EObject)
						|| notification.getEventType() == Notification.REMOVING_ADAPTER) {
					return;
				}
				if (notification.getEventType() == Notification.SET && notification.getOldValue() instanceof EObject
						&& notification.getNewValue() instanceof EObject && EcoreUtil.equals(
								(EObject) notification.getOldValue(), (EObject) notification.getNewValue())) {
					// an equal value in place of the old one changes no value
					return;
				}
				if (!this.info.running.isEmpty()) {
					for (boolean[] changes : this.info.running) {
						changes[0] = true;
					}
				} else if (EcoreUtil.getRootContainer((EObject) notification.getNotifier()) == this.info.model
						&& getElementInfo(this.input) == this.info) {
					this.info.changedOutside = true;
					updateDirtyState(this.input, this.info);
				}
			}
		}

		/**
		 * @return the info of the connected input, or null
		 */
		public ResourceSetInfo getResourceSetInfo(IEditorInput input) {
			ElementInfo info = getElementInfo(input);
			return info instanceof ResourceSetInfo ? (ResourceSetInfo) info : null;
		}

		@Override
		public IDocumentProvider getHeaderProvider() {
			return SequenceDiagramHeaderDocumentProvider.INSTANCE;
		}

		@Override
		public IEditorInput createInputWithEditingDomain(IEditorInput editorInput, TransactionalEditingDomain domain) {
			// the input stays as it is; the domain is used when the input is connected
			if (editorInput != null && domain != null && getElementInfo(editorInput) == null) {
				synchronized (this.pendingDomains) {
					this.pendingDomains.put(editorInput, domain);
				}
			}
			return editorInput;
		}

		@Override
		public IDiagramDocument getDiagramDocument(Object element) {
			IDocument document = getDocument(element);
			return document instanceof IDiagramDocument ? (IDiagramDocument) document : null;
		}

		@Override
		protected IDocument createDocument(Object element) throws CoreException {
			ElementInfo info = createElementInfo(element);
			return info == null ? null : info.fDocument;
		}

		@Override
		protected ElementInfo createElementInfo(Object element) throws CoreException {
			TransactionalEditingDomain domain;
			synchronized (this.pendingDomains) {
				domain = this.pendingDomains.remove(element);
			}
			if (domain == null) {
				domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain();
			}
			ensureResourceFactory(domain);
			DiagramDocument document = new DiagramDocument();
			document.setEditingDomain(domain);
			try {
				SDSequenceDiagramCTO model = loadModel(element);
				RefContextTO context = contextOf(model);
				DiagramCreationCommand creation = new DiagramCreationCommand(domain, model);
				IStatus status = creation.execute(new NullProgressMonitor(), null);
				if (status.getSeverity() >= IStatus.ERROR || creation.getDiagram() == null) {
					throw new CoreException(new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0,
							"Error during SequenceDiagram initialization: " + status.getMessage(), //$NON-NLS-1$
							status.getException()));
				}
				document.setContent(creation.getDiagram());
				ResourceSetInfo info = new ResourceSetInfo(document, domain, model, context, creation.getHeaderDiagram());
				info.saved();
				domain.getResourceSet().eAdapters().add(new ChangeTracker(element, info));
				return info;
			} catch (CoreException e) {
				return failed(document, domain, e.getStatus());
			} catch (Exception e) {
				return failed(document, domain, new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0,
						NLS.bind(Messages.SequenceDiagramDocumentProvider_DiagramLoadingError, e.getMessage()), e));
			}
		}

		/**
		 * The diagram resources are in-memory resources named by plain URIs; without a factory for such URIs (no
		 * framework registration, e.g. outside the workbench) the resource set gets an XMI factory for them.
		 */
		private static void ensureResourceFactory(TransactionalEditingDomain domain) {
			Resource.Factory.Registry registry = domain.getResourceSet().getResourceFactoryRegistry();
			if (registry.getFactory(URI.createURI("http://sd.ws50.exam.example")) == null) { //$NON-NLS-1$
				registry.getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
						new XMIResourceFactoryImpl());
			}
		}

		private static ResourceSetInfo failed(DiagramDocument document, TransactionalEditingDomain domain,
				IStatus status) {
			SequenceDiagramEditorPlugin plugin = SequenceDiagramEditorPlugin.getInstance();
			if (plugin != null) {
				plugin.getLog().log(status);
			}
			ResourceSetInfo info = new ResourceSetInfo(document, domain, null, null, null);
			info.fStatus = status;
			info.setModifiable(false);
			info.setReadOnly(true);
			return info;
		}

		/**
		 * Loads the sequence diagram the input stands for: the diagram of its test sequence from the server.
		 */
		private static SDSequenceDiagramCTO loadModel(Object element) throws Exception {
			Object to = modelElementOf(element);
			if (to instanceof SDSequenceDiagramCTO) {
				return (SDSequenceDiagramCTO) to;
			}
			if (!(to instanceof TestSequenceTO)) {
				throw new CoreException(new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0,
						NLS.bind(Messages.SequenceDiagramDocumentProvider_IncorrectInputError,
								new Object[] { element, "de.vw.exam.shared.ws1.base.TestSequenceTO" }), //$NON-NLS-1$
						null));
			}
			SDSequenceDiagramCTO model = ExamServerRepo.INSTANCE.srv().sd()
					.loadDiagram(((TestSequenceTO) to).getId());
			if (model == null) {
				throw new CoreException(new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0,
						Messages.SequenceDiagramDocumentProvider_NoDiagramInResourceError, null));
			}
			return model;
		}

		/**
		 * The transfer object an editor input stands for: asked of the input as adapter, else read through its
		 * public no-argument getter that answers a model element.
		 */
		private static Object modelElementOf(Object element) {
			if (element instanceof ModelElementTO) {
				return element;
			}
			if (element instanceof IAdaptable) {
				IAdaptable adaptable = (IAdaptable) element;
				for (Class<?> type : new Class<?>[] { TestSequenceTO.class, ModelElementTO.class, EObject.class }) {
					Object adapted = adaptable.getAdapter(type);
					if (adapted instanceof ModelElementTO) {
						return adapted;
					}
				}
			}
			if (element != null) {
				for (Method method : element.getClass().getMethods()) {
					if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
							&& ModelElementTO.class.isAssignableFrom(method.getReturnType())) {
						try {
							Object value = method.invoke(element);
							if (value != null) {
								return value;
							}
						} catch (ReflectiveOperationException | RuntimeException e) {
							// try the next getter
						}
					}
				}
			}
			return null;
		}

		/**
		 * @return the reference context the server sent with the diagram, or null
		 */
		private static RefContextTO contextOf(SDSequenceDiagramCTO model) {
			EStructuralFeature feature = model.eClass().getEStructuralFeature("context"); //$NON-NLS-1$
			Object context = feature == null ? null : model.eGet(feature);
			return context instanceof RefContextTO ? (RefContextTO) context : null;
		}

		@Override
		protected void disposeElementInfo(Object element, ElementInfo info) {
			synchronized (this.pendingDomains) {
				this.pendingDomains.remove(element);
			}
			if (info instanceof ResourceSetInfo && ((ResourceSetInfo) info).editingDomain != null) {
				((ResourceSetInfo) info).editingDomain.getResourceSet().eAdapters()
						.removeIf(adapter -> adapter instanceof ChangeTracker && ((ChangeTracker) adapter).info == info);
			}
			super.disposeElementInfo(element, info);
		}

		@Override
		protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
				throws CoreException {
			ResourceSetInfo info = element instanceof IEditorInput ? getResourceSetInfo((IEditorInput) element) : null;
			if (info == null) {
				throw new CoreException(new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0,
						NLS.bind(Messages.SequenceDiagramDocumentProvider_IncorrectInputError,
								new Object[] { element, "de.vw.exam.client.common.editor.input.ExamElementEditorInput" }), //$NON-NLS-1$
						null));
			}
			if (info.readOnly || !info.modifiable) {
				// a diagram the user may not change is never sent
				return;
			}
			IProgressMonitor progress = monitor == null ? new NullProgressMonitor() : monitor;
			progress.beginTask(Messages.SequenceDiagramDocumentProvider_SaveDiagramTask, 1);
			try {
				DiagramSaveCommand save = new DiagramSaveCommand(info.editingDomain, info.model, info.context);
				IStatus status = save.execute(progress, null);
				if (status.getSeverity() >= IStatus.ERROR) {
					throw new CoreException(new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0,
							status.getMessage(), status.getException()));
				}
				info.saved();
			} catch (ExecutionException e) {
				throw new CoreException(new Status(IStatus.ERROR, SequenceDiagramEditorPlugin.ID, 0, e.getMessage(), e));
			} finally {
				progress.done();
			}
		}

		@Override
		public boolean isReadOnly(Object element) {
			ElementInfo info = getElementInfo(element);
			return info instanceof ResourceSetInfo && ((ResourceSetInfo) info).readOnly;
		}

		@Override
		public boolean isModifiable(Object element) {
			ElementInfo info = getElementInfo(element);
			if (info instanceof ResourceSetInfo) {
				return ((ResourceSetInfo) info).modifiable && !((ResourceSetInfo) info).readOnly;
			}
			return super.isModifiable(element);
		}

		@Override
		public boolean canSaveDocument(Object element) {
			ElementInfo info = getElementInfo(element);
			if (info instanceof ResourceSetInfo && ((ResourceSetInfo) info).editingDomain != null) {
				return !isReadOnly(element) && ((ResourceSetInfo) info).changedSinceSave();
			}
			return !isReadOnly(element) && super.canSaveDocument(element);
		}

		@Override
		public void setCanSaveDocument(IEditorInput input) {
			ResourceSetInfo info = getResourceSetInfo(input);
			if (info != null && info.editingDomain != null) {
				// whether it can be saved follows the real changes of the document
				updateDirtyState(input, info);
			} else if (input != null && !isReadOnly(input)) {
				super.changed(input);
			}
		}

		@Override
		public void changed(Object element) {
			if (element instanceof EObject && getElementInfo(element) == null) {
				changed((EObject) element);
			} else if (!isReadOnly(element)) {
				super.changed(element);
			}
		}

		@Override
		public void changed(EObject element) {
			Object only = null;
			int count = 0;
			for (Object input : getConnectedElements()) {
				ElementInfo info = getElementInfo(input);
				count++;
				only = input;
				if (info instanceof ResourceSetInfo && ((ResourceSetInfo) info).contains(element)) {
					if (input instanceof IEditorInput) {
						setCanSaveDocument((IEditorInput) input);
					}
					return;
				}
			}
			// an element not (yet) in any diagram: with a single open diagram it can only belong there
			if (count == 1 && only instanceof IEditorInput) {
				setCanSaveDocument((IEditorInput) only);
			}
		}

		/**
		 * Numbers the steps below the root step as the diagram's layout does, from 1 on in document order (a step,
		 * then its own steps, branches, catches and finally block), without notifications.
		 */
		private static void number(SDSequenceDiagramCTO model) {
			int next = 1;
			for (SDStepTO step : model.getAllSteps()) {
				if (step != model.getRootStep()) {
					boolean deliver = step.eDeliver();
					step.eSetDeliver(false);
					step.setLineNumber(next++);
					step.eSetDeliver(deliver);
				}
			}
		}

		@Override
		public IStatus removeNonExistingArgValues(IEditorInput input) throws ExecutionException {
			ResourceSetInfo info = getResourceSetInfo(input);
			if (info == null || info.model == null || info.readOnly) {
				return Status.OK_STATUS;
			}
			// the command names the changed steps by their line numbers, which the diagram's layout sets later
			number(info.model);
			SDRemoveNonExistingArgValuesCommand command = new SDRemoveNonExistingArgValuesCommand(
					info.editingDomain, info.model);
			IStatus status = command.execute(new NullProgressMonitor(), null);
			if (!status.isOK()) {
				setCanSaveDocument(input);
			}
			return status;
		}
	}
}
