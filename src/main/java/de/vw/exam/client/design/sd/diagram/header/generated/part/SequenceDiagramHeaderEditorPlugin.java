package de.vw.exam.client.design.sd.diagram.header.generated.part;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The header diagram's plug-in object. The header lives in the sequence diagram bundle, so this object is not
 * started by the framework: it is made on first use, keeps its preferences in the instance scope under {@link #ID}
 * and logs through the sequence diagram plug-in.
 *
 * @generated NOT
 */
public class SequenceDiagramHeaderEditorPlugin extends AbstractUIPlugin {

	/**
	 * @generated
	 */
	public static final String ID = "de.vw.exam.client.design.sd.diagram.header"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final PreferencesHint DIAGRAM_PREFERENCES_HINT = new PreferencesHint(ID);

	/**
	 * @generated
	 */
	private static SequenceDiagramHeaderEditorPlugin instance;

	private IPreferenceStore preferenceStore;

	/**
	 * @generated
	 */
	public SequenceDiagramHeaderEditorPlugin() {
	}

	/**
	 * @generated NOT
	 */
	public static synchronized SequenceDiagramHeaderEditorPlugin getInstance() {
		if (instance == null) {
			instance = new SequenceDiagramHeaderEditorPlugin();
			PreferencesHint.registerPreferenceStore(DIAGRAM_PREFERENCES_HINT, instance.getPreferenceStore());
		}
		return instance;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (this.preferenceStore == null) {
			this.preferenceStore = getBundle() != null ? super.getPreferenceStore()
					: new ScopedPreferenceStore(InstanceScope.INSTANCE, ID);
		}
		return this.preferenceStore;
	}

	/**
	 * The image at the path in the sequence diagram bundle.
	 *
	 * @generated NOT
	 */
	public static ImageDescriptor getBundledImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(SequenceDiagramEditorPlugin.ID, path);
	}

	/**
	 * An absolute path names the bundle in its first segment, a relative one is looked up in this bundle.
	 *
	 * @generated
	 */
	public static ImageDescriptor findImageDescriptor(String path) {
		final IPath p = new Path(path);
		if (p.isAbsolute() && p.segmentCount() > 1) {
			return AbstractUIPlugin.imageDescriptorFromPlugin(p.segment(0), p.removeFirstSegments(1).makeAbsolute()
					.toString());
		}
		return getBundledImageDescriptor(p.makeAbsolute().toString());
	}

	/**
	 * @generated
	 */
	public void logError(String error) {
		logError(error, null);
	}

	/**
	 * @generated NOT
	 */
	public void logError(String error, Throwable throwable) {
		if (error == null && throwable != null) {
			error = throwable.getMessage();
		}
		log(new Status(IStatus.ERROR, ID, IStatus.OK, error, throwable));
	}

	/**
	 * @generated NOT
	 */
	public void logInfo(String message) {
		log(new Status(IStatus.INFO, ID, IStatus.OK, message, null));
	}

	private void log(IStatus status) {
		SequenceDiagramEditorPlugin main = SequenceDiagramEditorPlugin.getInstance();
		if (getBundle() != null) {
			getLog().log(status);
		} else if (main != null) {
			main.getLog().log(status);
		} else {
			System.err.println(status);
			if (status.getException() != null) {
				status.getException().printStackTrace();
			}
		}
	}
}
