/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Base of the GMF services. A service reads its providers from the Eclipse extension registry: every element
 * named {@code elementName} (with a {@code class} attribute and an optional {@code priority} attribute:
 * Lowest, Low, Medium, High, Highest; default Medium) contributed to the extension point
 * {@code extensionPointId}. Providers are consulted in descending priority (contribution order within one
 * priority).
 * <p>
 * Under OSGi the registry is {@link Platform#getExtensionRegistry()}. Without OSGi (plain JUnit) that
 * registry does not exist; then a private registry is built from the {@code plugin.xml} files on the class
 * path that mention one of the requested extension point ids, so the same declarations serve both cases.
 */
public abstract class Service {

	private final String extensionPointId;

	private final String elementName;

	private List<Entry> entries;

	private final IProviderChangeListener changeListener = event -> {
		// the providers are asked anew for every operation; nothing cached to drop
	};

	private static final class Entry {
		final ProviderPriority priority;
		final IProvider provider;

		Entry(ProviderPriority priority, IProvider provider) {
			this.priority = priority;
			this.provider = provider;
		}
	}

	/**
	 * @param extensionPointId full id of the extension point holding the providers
	 * @param elementName      name of the provider elements in it
	 */
	protected Service(String extensionPointId, String elementName) {
		this.extensionPointId = extensionPointId;
		this.elementName = elementName;
	}

	/**
	 * Providers are read lazily, on the first call that needs them, from the extension point given
	 * to the constructor; the public GMF Service instead has its providers handed to it through
	 * configureProviders.
	 */
	private synchronized List<Entry> entries() {
		if (entries == null) {
			entries = new ArrayList<>();
			for (IConfigurationElement element : getConfigurationElements(extensionPointId)) {
				if (elementName != null && !elementName.equals(element.getName())) {
					continue;
				}
				try {
					Object provider = createExtension(element, "class"); //$NON-NLS-1$
					if (provider instanceof IProvider) {
						add(ProviderPriority.parse(element.getAttribute("priority")), (IProvider) provider); //$NON-NLS-1$
					}
				} catch (CoreException | RuntimeException | LinkageError e) {
					log("Cannot create provider " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return entries;
	}

	private void add(ProviderPriority priority, IProvider provider) {
		int i = 0;
		while (i < entries.size() && entries.get(i).priority.compareTo(priority) >= 0) {
			i++;
		}
		entries.add(i, new Entry(priority, provider));
		provider.addProviderChangeListener(changeListener);
	}

	/** Adds a provider besides those of the extension registry. */
	protected synchronized void addProvider(ProviderPriority priority, IProvider provider) {
		entries();
		add(priority == null ? ProviderPriority.MEDIUM : priority, provider);
	}

	/** The providers in the order they are consulted. */
	protected synchronized List<IProvider> getProviders() {
		List<IProvider> result = new ArrayList<>();
		for (Entry e : entries()) {
			result.add(e.provider);
		}
		return result;
	}

	/** The providers that claim the operation, in the order they are consulted. */
	protected List<IProvider> getProviders(IOperation operation) {
		List<IProvider> result = new ArrayList<>();
		for (IProvider p : getProviders()) {
			if (safeProvides(p, operation)) {
				result.add(p);
			}
		}
		return result;
	}

	private static boolean safeProvides(IProvider provider, IOperation operation) {
		try {
			return provider.provides(operation);
		} catch (RuntimeException e) {
			log("Provider " + provider + " failed in provides()", e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}

	/** Whether any provider claims the operation. */
	public boolean provides(IOperation operation) {
		for (IProvider p : getProviders()) {
			if (safeProvides(p, operation)) {
				return true;
			}
		}
		return false;
	}

	/** Executes the operation on the first provider claiming it (highest priority); null if none. */
	protected Object executeUnique(IOperation operation) {
		// The public GMF Service picks providers through execute(ExecutionStrategy, IOperation),
		// with strategies such as FIRST; here the first claiming provider in priority order is
		// taken directly, and null comes back when none claims the operation.
		for (IProvider p : getProviders()) {
			if (safeProvides(p, operation)) {
				return operation.execute(p);
			}
		}
		return null;
	}

	/** Executes the operation on every provider claiming it and returns their non-null answers. */
	protected List<Object> execute(IOperation operation) {
		List<Object> results = new ArrayList<>();
		for (IProvider p : getProviders(operation)) {
			Object r = operation.execute(p);
			if (r != null) {
				results.add(r);
			}
		}
		return results;
	}

	// ---------------------------------------------------------------- registry access

	private static IExtensionRegistry classPathRegistry;

	private static boolean classPathMode;

	private static final Object TOKEN = new Object();

	private static IExtensionRegistry platformRegistry() {
		try {
			return Platform.getExtensionRegistry();
		} catch (RuntimeException | LinkageError e) {
			return null;
		}
	}

	/**
	 * The configuration elements contributed to the extension point, from the platform registry or, without
	 * OSGi, from the {@code plugin.xml} files on the class path.
	 */
	public static IConfigurationElement[] getConfigurationElements(String extensionPointId) {
		IExtensionRegistry registry = platformRegistry();
		if (registry == null) {
			registry = classPathRegistry(extensionPointId);
		}
		return registry == null ? new IConfigurationElement[0] : registry.getConfigurationElementsFor(extensionPointId);
	}

	/**
	 * Instantiates the class named by the attribute: through the contributing bundle under OSGi, through the
	 * class path otherwise.
	 */
	public static Object createExtension(IConfigurationElement element, String attribute) throws CoreException {
		synchronized (Service.class) {
			if (!classPathMode) {
				return element.createExecutableExtension(attribute);
			}
		}
		String className = element.getAttribute(attribute);
		if (className == null) {
			return null;
		}
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class<?> type = Class.forName(className.trim(), true, loader == null ? Service.class.getClassLoader() : loader);
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new CoreException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR,
					"org.eclipse.gmf.runtime.common.core", "Cannot create " + className, e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static final java.util.Set<String> ADDED = new java.util.HashSet<>();

	/**
	 * The class-path registry, extended with every {@code plugin.xml} on the class path that names the
	 * extension point id (its declaring bundle and its contributors do).
	 */
	private static synchronized IExtensionRegistry classPathRegistry(String extensionPointId) {
		if (classPathRegistry == null) {
			classPathMode = true;
			classPathRegistry = RegistryFactory.createRegistry(null, TOKEN, TOKEN);
		}
		try {
			ClassLoader loader = Service.class.getClassLoader();
			for (URL url : Collections.list(loader.getResources("plugin.xml"))) { //$NON-NLS-1$
				if (ADDED.contains(url.toString())) {
					continue;
				}
				byte[] bytes;
				try (InputStream in = url.openStream()) {
					bytes = in.readAllBytes();
				}
				if (!new String(bytes, StandardCharsets.UTF_8).contains(extensionPointId)) {
					continue;
				}
				String name = bundleName(url);
				if (name == null) { // no manifest beside it: the namespace the point id is declared in
					int dot = extensionPointId.lastIndexOf('.');
					name = dot > 0 ? extensionPointId.substring(0, dot) : extensionPointId;
				}
				ADDED.add(url.toString());
				classPathRegistry.addContribution(new ByteArrayInputStream(bytes),
						ContributorFactorySimple.createContributor(name), false, url.toString(), null, TOKEN);
			}
		} catch (IOException | RuntimeException e) {
			log("Cannot read plugin.xml from the class path", e); //$NON-NLS-1$
		}
		return classPathRegistry;
	}

	/** Bundle-SymbolicName of the manifest beside the plugin.xml. */
	private static String bundleName(URL pluginXml) {
		String s = pluginXml.toString();
		try (InputStream in = new URL(s.substring(0, s.length() - "plugin.xml".length()) + "META-INF/MANIFEST.MF") //$NON-NLS-1$ //$NON-NLS-2$
				.openStream()) {
			String name = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
			return name == null ? null : name.split(";")[0].trim(); //$NON-NLS-1$
		} catch (IOException e) {
			return null;
		}
	}

	static void log(String message, Throwable t) {
		System.err.println("[GMF service] " + message + ": " + t); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
