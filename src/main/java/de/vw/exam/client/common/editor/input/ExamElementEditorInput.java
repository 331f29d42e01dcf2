/*
 * Wraps one model element as the input of a workbench editor and derives what the workbench asks
 * for from it: existence from the id, the name and tool tip from the display name, and the icon
 * from its workbench adapter. Equality and hash code both use the id when there is one and object
 * identity otherwise, so the two always agree.
 */
package de.vw.exam.client.common.editor.input;

import java.util.Objects;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.model.IWorkbenchAdapter;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Editor input of a server model element. Two inputs are equal when they stand for the element with the same id,
 * so opening an element that is already open brings its editor to the front. The element is reachable through
 * {@link #getElement()} and {@code getAdapter(ModelElementTO.class)} (or the element's own type).
 */
public class ExamElementEditorInput implements IEditorInput {

	private final ModelElementTO element;
	private String toolTipText;

	public ExamElementEditorInput(ModelElementTO element) {
		// Every method dereferences element, so null is refused here.
		this.element = Objects.requireNonNull(element, "element"); //$NON-NLS-1$
	}

	/** @return the model element the editor edits */
	public ModelElementTO getElement() {
		return element;
	}

	@Override
	public boolean exists() {
		// An element without an id counts as not existing.
		return element.getId() != null;
	}

	@Override
	public <A> A getAdapter(Class<A> adapter) {
		// Lookup order: the element itself when it has the requested type, then IWorkbenchAdapter
		// through ExamAdapterManager, then the platform's adapter manager asked for this input.
		if (adapter.isInstance(element)) {
			return adapter.cast(element);
		}
		if (adapter == IWorkbenchAdapter.class) {
			return adapter.cast(ExamAdapterManager.getAdapter(element, IWorkbenchAdapter.class));
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/** @return the element's name as shown everywhere ("" if it has none) */
	public String getFullname() {
		// A missing name and a name without display text both give "".
		return element.getName() == null || element.getName().getDisplayText() == null ? "" //$NON-NLS-1$
				: element.getName().getDisplayText();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		final IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(element,
				IWorkbenchAdapter.class);
		final ImageDescriptor descriptor = adapter == null ? null : adapter.getImageDescriptor(element);
		// Falls back to the missing-image descriptor, so this never returns null.
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName() {
		return getFullname();
	}

	@Override
	public IPersistableElement getPersistable() {
		// Null tells the workbench not to save this input, so such editors are not restored on
		// restart.
		return null;
	}

	@Override
	public String getToolTipText() {
		// Without a set tool tip it is computed as writable, unlocked and clean: a kind FOO_BAR
		// named X gives "Foo Bar: X". A set text wins until it is set back to null.
		if (toolTipText == null) {
			return LockSupport.calculateName(getFullname(), true, null, false, getType());
		}
		return toolTipText;
	}

	/** @return the kind of the element */
	public ElementKind getType() {
		return element.getType();
	}

	public void setToolTipText(String text) {
		this.toolTipText = text;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ExamElementEditorInput)) {
			return false;
		}
		final ModelElementTO other = ((ExamElementEditorInput) obj).element;
		// With an id, two inputs are equal when the ids are equal, even if they hold different
		// element objects; without an id, only the same object matches.
		return element.getId() != null ? element.getId().equals(other.getId()) : element == other;
	}

	@Override
	public int hashCode() {
		return element.getId() != null ? element.getId().hashCode() : System.identityHashCode(element);
	}

	@Override
	public String toString() {
		return "ExamElementEditorInput[" + element.getId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
