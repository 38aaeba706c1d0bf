// Plain stand-in for the installer host: builds the wizard's beans, applies an options file, walks the beans
// through the chosen user interface and ends with an exit code.
package com.installshield.wizard;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductInstallAction;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.exitcode.ExitCodeService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.swing.SwingWizardUI;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public class Wizard {
	private final String[] args;
	private final ProductBean product;
	private final WizardTree tree = new WizardTree();
	private final WizardServices services = new WizardServices(this);
	private final ExitCodeService exitCodeService = new ExitCodeService();
	private WizardUI ui;
	private WizardBean currentBean;
	private boolean ended;

	public Wizard(ProductBean product, String[] args) {
		this.product = product;
		this.args = args;
		product.setWizard(this);
		services.putService("fileService", new FileService());
		services.putService("productService", new ProductService(product));
		services.putService("registryService", new RegistryService());
		services.putService("win32RegistryService", new Win32RegistryService());
		services.putService("exitCodeService", exitCodeService);
	}

	public void add(WizardBean bean) {
		bean.setWizard(this);
		tree.add(bean);
	}

	public WizardTree getWizardTree() {
		return tree;
	}

	public WizardUI getUI() {
		return ui;
	}

	public WizardServices getServices() {
		return services;
	}

	public ProductBean getProductBean() {
		return product;
	}

	public String[] getCommandLineArgs() {
		return args;
	}

	public WizardTreeIterator getIterator() {
		return new WizardTreeIterator(tree);
	}

	public WizardBean getCurrentBean() {
		return currentBean;
	}

	/** Ends the wizard once the running bean returns. */
	public void exit(int code) {
		exitCodeService.setExitCode(code);
		ended = true;
	}

	public void exit(int code, String message) {
		if (message != null)
			System.out.println(message);
		exit(code);
	}

	/** Runs the wizard and returns its exit code. */
	public int run() {
		ui = hasArg("-console") ? new ConsoleWizardUI(this, new TTYDisplay()) : hasArg("-silent") ? null : new SwingWizardUI(this);
		try {
			WizardBuilderSupport support = new WizardBuilderSupport(this);
			for (WizardBean bean : tree.getBeans()) {
				bean.build(support);
				for (WizardBeanCondition condition : bean.getConditions())
					condition.build(support);
			}
			if (support.isBuildCanceled()) {
				System.err.println("The build was canceled.");
				return 1;
			}
			if (argAfter("-options") != null)
				applyOptions(argAfter("-options"));
			try {
				walk();
			} catch (TTYDisplay.InputEnded e) {
				System.out.println();
			}
			writeOptions(argAfter("-options-record"), 2);
			writeOptions(argAfter("-options-template"), 1);
			return exitCodeService.getExitCode();
		} finally {
			if (ui != null)
				ui.close();
		}
	}

	private void walk() {
		Vector<WizardBean> beans = tree.getBeans();
		Stack<Integer> shown = new Stack<Integer>();
		Set<WizardBean> executedPanels = new HashSet<WizardBean>();
		int i = 0;
		while (i < beans.size() && !ended) {
			WizardBean bean = beans.get(i);
			if (!bean.conditionsHold()) {
				i++;
				continue;
			}
			currentBean = bean;
			WizardBeanEvent evt = new WizardBeanEvent(this);
			// a panel met again after Back keeps what the user entered
			if (!(bean instanceof WizardPanel) || executedPanels.add(bean))
				bean.execute(evt);
			// no Back leads past the product's install or uninstall step
			if (bean instanceof ProductInstallAction)
				shown.clear();
			if (ended || ui == null || !(bean instanceof WizardPanel) || !((WizardPanel) bean).queryEnter(evt)) {
				i++;
				continue;
			}
			int nav = ui.showPanel((WizardPanel) bean, !shown.isEmpty());
			if (nav == WizardUI.CANCEL)
				return;
			if (nav == WizardUI.BACK) {
				i = shown.pop();
				continue;
			}
			shown.push(i++);
		}
	}

	/** Each line "-W beanId.property=value" or "-P beanId.property=value" sets that property. */
	private void applyOptions(String file) {
		try {
			for (String line : Files.readAllLines(Paths.get(file))) {
				line = line.trim();
				int eq = line.indexOf('=');
				int dot = line.indexOf('.');
				if (!(line.startsWith("-W ") || line.startsWith("-P ")) || eq < 0 || dot < 0 || dot > eq)
					continue;
				String beanId = line.substring(3, dot).trim();
				String property = line.substring(dot + 1, eq).trim();
				String value = line.substring(eq + 1);
				if (line.startsWith("-P "))
					product.setProperty(beanId.equals(product.getBeanId()) ? property : beanId + "." + property, value);
				else if (tree.findWizardBean(beanId) == null || !setProperty(tree.findWizardBean(beanId), property, value))
					services.logEvent(this, "err", "cannot set " + beanId + "." + property);
			}
		} catch (IOException e) {
			services.logEvent(this, "err", e);
		}
	}

	private static boolean setProperty(Object bean, String property, String value) {
		String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Method m : bean.getClass().getMethods()) {
			if (!m.getName().equals(setter) || m.getParameterCount() != 1)
				continue;
			Class<?> type = m.getParameterTypes()[0];
			try {
				if (type == String.class)
					m.invoke(bean, value);
				else if (type == int.class)
					m.invoke(bean, Integer.parseInt(value.trim()));
				else if (type == boolean.class)
					m.invoke(bean, Boolean.parseBoolean(value.trim()));
				else
					continue;
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		try {
			bean.getClass().getField(property).set(bean, value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void writeOptions(String file, int mode) {
		if (file == null)
			return;
		try (PrintWriter out = new PrintWriter(file)) {
			for (WizardBean bean : tree.getBeans()) {
				if (!(bean instanceof WizardPanel))
					continue;
				for (OptionsTemplateEntry entry : ((WizardPanel) bean).getOptionsTemplateEntries(mode)) {
					out.println("# " + entry.getTitle());
					out.println("# " + entry.getDescription());
					out.println(entry.getValue());
					out.println();
				}
			}
		} catch (IOException e) {
			services.logEvent(this, "err", e);
		}
	}

	private boolean hasArg(String name) {
		for (String arg : args)
			if (arg.equals(name))
				return true;
		return false;
	}

	private String argAfter(String name) {
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].equals(name))
				return args[i + 1];
		return null;
	}
}
