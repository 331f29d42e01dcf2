/*
 * Lets the user pick one operation from the list given to the constructor, inside Eclipse's
 * filtered items selection dialog. Every operation is turned into text by buildEntry, and that
 * single string serves as the list label, the text the filter pattern is matched against, the sort
 * key and the element name, so a change to its format changes all four. fillContentProvider feeds
 * the stored list into the dialog, and the dialog's settings are kept in a named section of the
 * plugin's settings.
 */
package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDOperationDetailTO;

import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

/**
 * The FilteredOperationsSelectionDialog class is used to create dialog windows that allow to select an operation from
 * the set of available operations. The displayed elements and name can be filtered.
 *
 */
public class FilteredOperationsSelectionDialog extends FilteredItemsSelectionDialog {

    /**
     * Held as given; the dialog shows exactly these operations and adds nothing else.
     */
    private final List<SDOperationDetailTO> opDetails;

    private static final String DIALOG_SETTINGS = "FilteredOperationsSelectionDialogSettings";

    /**
     * The Constructor.
     *
     * @param opDetails the op details
     */
    public FilteredOperationsSelectionDialog(List<SDOperationDetailTO> opDetails) {
        // The second argument false makes the dialog single-selection.
        super(PlatformUI.getWorkbench().getDisplay().getActiveShell(), false);

        this.opDetails = opDetails;

        setTitle("Select Operations");
        setListLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof SDOperationDetailTO) {
                    return buildEntry(((SDOperationDetailTO) element));
                }
                return super.getText(element);
            }
        });

        // Returning an empty string leaves the details area below the list blank for every
        // selection.
        setDetailsLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                return "";
            }
        });

        setHelpAvailable(false);
    }

    @Override
    protected Control createExtendedContentArea(Composite parent) {
        // Returning null means no extra content area is added to the dialog.
        return null;
    }

    @Override
    protected IDialogSettings getDialogSettings() {
        // Reuses the named section if present and creates it on first use, so the dialog's stored
        // settings carry over between openings.
        IDialogSettings settings =
                SequenceDiagramEditorPlugin.getInstance().getDialogSettings().getSection(DIALOG_SETTINGS);
        if (settings == null) {
            settings =
                    SequenceDiagramEditorPlugin.getInstance().getDialogSettings().addNewSection(DIALOG_SETTINGS);
        }
        return settings;
    }

    @Override
    protected IStatus validateItem(Object item) {
        // No item is rejected, so any chosen operation can be confirmed.
        return Status.OK_STATUS;
    }

    /**
     * Builds the entry.
     *
     * @param opDetail the op detail
     * @return the string
     */
    public String buildEntry(SDOperationDetailTO opDetail) {
        // For an operation f with arguments x: int and y: str, both with mechanism m, in class C
        // of package p, this yields "f(m x: int, m y: str ) - p.C"; with no arguments it yields
        // "f() - p.C".
        StringBuilder itemStringBuilder = new StringBuilder(opDetail.getName().getDisplayText());

        itemStringBuilder.append("(");

        EList<SDArgumentTO> arguments = opDetail.getArguments();
        for (SDArgumentTO argument : arguments) {

            itemStringBuilder.append(argument.getMechanism().getName()).append(" ");
            itemStringBuilder.append(argument.getName().getDisplayText());
            itemStringBuilder.append(": ");
            itemStringBuilder.append(argument.getPyType().getName());

            // A comma goes between arguments; after the last one only a space is added before the
            // closing parenthesis.
            if (arguments.indexOf(argument) < arguments.size() - 1) {
                itemStringBuilder.append(", ");
            } else {
                itemStringBuilder.append(" ");
            }
        }

        itemStringBuilder.append(") - ");
        itemStringBuilder.append(opDetail.getClazz().getPackageName().getDisplayText()).append(".");
        itemStringBuilder.append(opDetail.getClazz().getName().getDisplayText());

        return itemStringBuilder.toString();
    }

    @Override
    protected FilteredItemsSelectionDialog.ItemsFilter createFilter() {
        return new FilteredItemsSelectionDialog.ItemsFilter() {
            @Override
            public boolean matchItem(Object item) {

                if (item instanceof SDOperationDetailTO) {
                    // The typed pattern is tested against the whole entry, so it can hit the
                    // operation name, an argument or the class and package part.
                    return matches(buildEntry((SDOperationDetailTO) item));
                }

                return true;
            }

            @Override
            public boolean isConsistentItem(Object item) {
                // Every item, including those taken from the dialog's history, is treated as still
                // valid.
                return true;
            }
        };
    }

    @Override
    protected Comparator<?> getItemsComparator() {
        return new Comparator<SDOperationDetailTO>() {

            public int compare(SDOperationDetailTO o1, SDOperationDetailTO o2) {
                // Sorting by the full entry orders operations by name first, then by arguments and
                // owning class.
                return buildEntry(o1).compareTo(buildEntry(o2));
            }
        };
    }

    @Override
    protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter,
                    IProgressMonitor progressMonitor) throws CoreException {
        // One unit of work per operation, matching the single worked(1) call made for each one.
        progressMonitor.beginTask("Operations", opDetails.size());

        for (SDOperationDetailTO opDetail : opDetails) {
            contentProvider.add(opDetail, itemsFilter);
            progressMonitor.worked(1);
        }

        progressMonitor.done();

    }

    @Override
    public String getElementName(Object item) {
        if (item instanceof SDOperationDetailTO) {
            return buildEntry((SDOperationDetailTO) item);
        }

        // Items that are not operations fall back to their own string form.
        return item.toString();

    }
}
