/*
 * Provides the shared life cycle of property sections that edit a model element through a separate
 * properties object. setInput resolves the selection to an element and builds a fresh properties
 * object of the subclass's type argument, copying the element's matching features. refresh pushes
 * it into the widgets while change events are suppressed. Widget events go through widgetChanged
 * to the subclass and, when something changed, saveChange writes the differing values back to the
 * element. Helpers build, read and set rows of three radio buttons for three-state flags.
 */
package de.vw.exam.client.common.properties.pages;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.properties.PropertiesMeta;
import de.vw.exam.shared.ws1.properties.PropertiesTO;

/**
 * Base of the "details" property sections: a grid of controls showing a properties transfer object ({@code T}) made
 * for the selected model element. Template: the subclass creates its controls
 * ({@link #createSectionCompositeControls}), copies the properties to its widgets ({@link #synchModelToWidgets()})
 * and back ({@link #synchWidgetsToModel(Widget)}); when a widget changed a value, {@link #saveChange()} stores it.
 * Without a model element the widgets show nothing and are disabled; in a read-only editor they are disabled.
 * <p>
 * Three-state flags ({@link BooleanOrNull}) are edited by a row of three radio buttons: default, yes, no.
 */
public abstract class AbstractDetailsPropertySection<T extends PropertiesTO> extends AbstractPropertySection {

	/**
	 * Index i of TRI_STATES, TRI_STATE_LABELS and the buttons from create3RadioButtons belong
	 * together: 0 is Default/NULL, 1 Yes/TRUE, 2 No/FALSE, so reordering one array without the
	 * other swaps values.
	 */
	private static final BooleanOrNull[] TRI_STATES = { BooleanOrNull.NULL, BooleanOrNull.TRUE, BooleanOrNull.FALSE };
	private static final String[] TRI_STATE_LABELS = { "Default", "Yes", "No" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** the selected model element, null if the selection has none */
	protected ModelElementTO element;
	/** the properties shown, made for {@link #element} */
	protected T properties;

	private boolean readOnly;
	/**
	 * True while refresh copies values into the widgets, so the events this fires are not taken as
	 * user edits.
	 */
	private boolean synching;
	private Composite sectionComposite;

	/** @return the model element an object of a selection stands for, or null */
	public static ModelElementTO toModelElement(Object object) {
		// Lookup order: the object itself, then an IElementTOAdapter for it, then a plain
		// ModelElementTO adapter; an IElementTOAdapter that answers null falls through to the last
		// lookup.
		if (object instanceof ModelElementTO) {
			return (ModelElementTO) object;
		}
		final IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(object,
				IElementTOAdapter.class);
		if (adapter != null) {
			final ModelElementTO result = adapter.adapt(object);
			if (result != null) {
				return result;
			}
		}
		return (ModelElementTO) ExamAdapterManager.getAdapter(object, ModelElementTO.class);
	}

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		final TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		final Composite outer = factory.createFlatFormComposite(parent);
		outer.setLayout(new GridLayout(2, false));
		// The optional icon takes the first grid column; without it the section composite moves
		// into the first cell.
		final ExamImageDescriptor imageDescriptor = getFormImageDescriptor();
		if (imageDescriptor != null) {
			final Image image = ImageHelper.getImage(imageDescriptor);
			if (image != null) {
				final Label icon = factory.createLabel(outer, null);
				icon.setImage(image);
				icon.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
			}
		}
		sectionComposite = factory.createComposite(outer);
		sectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		sectionComposite.setLayout(new GridLayout(getSectionCompositeNumColumns(), false));
		createSectionCompositeControls(sectionComposite, factory);
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Only the first element of a multiple selection is shown.
		Object first = null;
		if (selection instanceof IStructuredSelection) {
			first = ((IStructuredSelection) selection).getFirstElement();
		}
		element = toModelElement(first);
		// Only a SequenceDiagramEditor can make the section read-only; any other part leaves it
		// editable.
		readOnly = part instanceof SequenceDiagramEditor && !((SequenceDiagramEditor) part).isWritable();
		// A new properties object is made on every selection change, so edits always start from
		// the element's current values.
		properties = element == null ? null : createPropertiesTO();
	}

	@Override
	public void refresh() {
		if (sectionComposite == null || sectionComposite.isDisposed()) {
			return;
		}
		synching = true;
		try {
			// With nothing to show, the widgets are cleared and disabled by passing true as
			// readOnly.
			if (element == null || properties == null) {
				synchNullToWidgets();
				enableDisableControls(true);
			} else {
				synchModelToWidgets();
				enableDisableControls(readOnly);
			}
		} finally {
			// finally resets the flag even if a subclass throws, or every later edit would be
			// ignored.
			synching = false;
		}
	}

	/**
	 * Makes the properties of {@link #element}: an empty properties object of the section's type {@code T}, filled
	 * with the element's values of the same-named features.
	 */
	@SuppressWarnings("unchecked")
	protected T createPropertiesTO() {
		final EClass eClass = findPropertiesClass();
		if (eClass == null) {
			return null;
		}
		// Only single-valued, changeable features whose name exists on the element with the same
		// instance class are copied; a String feature matched by an int feature of the same name
		// keeps its default.
		final T result = (T) EcoreUtil.create(eClass);
		if (element != null) {
			for (final EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
				final EStructuralFeature source = element.eClass().getEStructuralFeature(feature.getName());
				if (source != null && !feature.isMany() && feature.isChangeable()
						&& feature.getEType().getInstanceClass() == source.getEType().getInstanceClass()) {
					result.eSet(feature, element.eGet(source));
				}
			}
		}
		return result;
	}

	private EClass findPropertiesClass() {
		Class<?> type = null;
		// Walks up the hierarchy until a superclass is written as
		// AbstractDetailsPropertySection<X>: for B extends A and A extends
		// AbstractDetailsPropertySection<P>, the search finds P at A. A type argument that is not
		// a plain class, such as a type variable, leaves type null.
		for (Class<?> c = getClass(); c != null && type == null; c = c.getSuperclass()) {
			final Type generic = c.getGenericSuperclass();
			if (generic instanceof ParameterizedType
					&& ((ParameterizedType) generic).getRawType() == AbstractDetailsPropertySection.class) {
				final Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (argument instanceof Class) {
					type = (Class<?>) argument;
				}
			}
		}
		if (type == null) {
			return null;
		}
		// Takes the first non-abstract EClass of PropertiesMeta.PACKAGE whose instance class is
		// exactly that type; if none exists, createPropertiesTO returns null and refresh treats
		// the section as empty.
		for (final EClassifier classifier : PropertiesMeta.PACKAGE.getEClassifiers()) {
			if (classifier instanceof EClass && classifier.getInstanceClass() == type
					&& !((EClass) classifier).isAbstract()) {
				return (EClass) classifier;
			}
		}
		return null;
	}

	/** Creates the section's controls in the client area (a grid of {@link #getSectionCompositeNumColumns()}). */
	protected abstract void createSectionCompositeControls(Composite clientArea,
			TabbedPropertySheetWidgetFactory factory);

	/** Enables the controls, or disables them when {@code readOnly}. */
	protected abstract void enableDisableControls(boolean readOnly);

	/** @return the image shown beside the section (null: none) */
	protected ExamImageDescriptor getFormImageDescriptor() {
		return null;
	}

	/** @return the number of columns of the section's grid */
	protected int getSectionCompositeNumColumns() {
		return 2;
	}

	/**
	 * Stores the changed properties in the element: each property is written to the element's feature of the same
	 * name.
	 */
	protected void saveChange() {
		if (element == null || properties == null) {
			return;
		}
		// Mirrors createPropertiesTO, but walks the properties' features and checks the element's
		// feature for changeability.
		for (final EStructuralFeature feature : properties.eClass().getEAllStructuralFeatures()) {
			final EStructuralFeature target = element.eClass().getEStructuralFeature(feature.getName());
			if (target != null && target.isChangeable() && !target.isMany()
					&& target.getEType().getInstanceClass() == feature.getEType().getInstanceClass()) {
				final Object value = properties.eGet(feature);
				final Object old = element.eGet(target);
				// Null-aware comparison, so unchanged features are not set again: old null and new
				// null is skipped, old null and new "a" is written.
				if (value == null ? old != null : !value.equals(old)) {
					element.eSet(target, value);
				}
			}
		}
	}

	/** Copies the properties to the widgets. */
	protected abstract void synchModelToWidgets();

	/** Clears the widgets (no element selected). */
	protected abstract void synchNullToWidgets();

	/** Copies the widgets' values to the properties; @return whether a property changed */
	protected abstract boolean synchWidgetsToModel(Widget trigger);

	/** Called when a widget changed its value: copies the widgets to the properties and saves a change. */
	protected void widgetChanged(Widget trigger) {
		// Events during refresh, in a read-only editor or without an element are ignored.
		if (synching || readOnly || element == null || properties == null) {
			return;
		}
		// saveChange runs only when the subclass reports a change, so a click on the value already
		// shown writes nothing.
		if (synchWidgetsToModel(trigger)) {
			saveChange();
		}
	}

	/** Creates the three column headers over rows of three-state radio buttons. */
	public void create3BooleanLabels(TabbedPropertySheetWidgetFactory factory, Composite parent) {
		for (final String label : TRI_STATE_LABELS) {
			// One centred header per radio column, in the same order as the buttons.
			factory.createLabel(parent, label).setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		}
	}

	/** Creates three radio buttons (default, yes, no) for a three-state flag. */
	public Button[] create3RadioButtons(TabbedPropertySheetWidgetFactory factory, Composite parent) {
		final Button[] buttons = new Button[TRI_STATES.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = factory.createButton(parent, null, SWT.RADIO);
			buttons[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
			buttons[i].setToolTipText(TRI_STATE_LABELS[i]);
			buttons[i].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// SWT also sends a selection event to the radio button that loses its
					// selection; only the one now selected counts, so one click gives one change.
					if (((Button) e.widget).getSelection()) {
						widgetChanged(e.widget);
					}
				}
			});
		}
		return buttons;
	}

	/** Enables or disables the buttons. */
	public void enableButtons(Button[] buttons, boolean enabled) {
		if (buttons == null) {
			return;
		}
		for (final Button button : buttons) {
			if (button != null && !button.isDisposed()) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * @return the value the radio buttons give: the value of the trigger if it is one of them and selected, the old
	 *         value otherwise
	 */
	public BooleanOrNull syncFromWidgets(Button[] buttons, Widget trigger, BooleanOrNull oldValue) {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				// Only the trigger decides: if the trigger is buttons[1] and it is selected, the
				// result is TRUE; any other trigger returns oldValue.
				if (buttons[i] == trigger && buttons[i].getSelection()) {
					return TRI_STATES[i];
				}
			}
		}
		return oldValue;
	}

	/** Selects the radio button of the value (null: none). */
	public void syncToWidgets(Button[] buttons, BooleanOrNull value) {
		if (buttons == null) {
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && !buttons[i].isDisposed()) {
				// The button of the value is selected and the others are cleared; a null value
				// clears all three.
				buttons[i].setSelection(value != null && TRI_STATES[i] == value);
			}
		}
	}
}
