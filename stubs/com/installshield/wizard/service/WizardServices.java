// Plain stand-in for the installer host: the services of a running wizard and the string resolver.
package com.installshield.wizard.service;

import com.installshield.product.ProductBean;
import com.installshield.util.StringResolverMethod;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices {
	/** The innermost token: $Name( with no parenthesis inside its arguments. */
	private static final Pattern TOKEN = Pattern.compile("\\$(\\w+)\\(([^()]*)\\)");

	private final Wizard wizard;
	private final Map<String, Object> services = new HashMap<String, Object>();
	private final Map<String, StringResolverMethod> resolvers = new HashMap<String, StringResolverMethod>();

	public WizardServices(Wizard wizard) {
		this.wizard = wizard;
	}

	public void putService(String name, Object service) {
		services.put(name, service);
	}

	public boolean hasService(String name) {
		return services.containsKey(name);
	}

	public Object getService(String name) throws ServiceException {
		Object service = services.get(name);
		if (service == null)
			throw new ServiceException("no such service: " + name);
		return service;
	}

	public void registerResolver(StringResolverMethodDef def) {
		try {
			StringResolverMethod method = (StringResolverMethod) Class.forName(def.getClassName()).getDeclaredConstructor().newInstance();
			resolvers.put(method.getName(), method);
		} catch (Exception e) {
			logEvent(this, "err", e);
		}
	}

	public void logEvent(Object source, String category, Object value) {
		System.err.println(category + ": " + source.getClass().getName() + ": " + value);
	}

	public void displayUserMessage(String title, String message, int type) throws ServiceException {
		if (wizard.getUI() != null)
			wizard.getUI().displayUserMessage(title, message, type);
		else
			System.out.println(title + ": " + message);
	}

	/** With no user interface the request's default answer is taken. */
	public UserInputResponse userInputRequested(UserInputRequest request) throws ServiceException {
		if (wizard.getUI() != null)
			return wizard.getUI().userInputRequested(request);
		return new UserInputResponse(request.getDefaultOption());
	}

	/** Expands $W, $P, $L, $D, $J and registered resolver tokens, innermost first. */
	public String resolveString(String text) {
		if (text == null)
			return null;
		int from = 0;
		Matcher m = TOKEN.matcher(text);
		while (m.find(from)) {
			String value = resolveToken(m.group(1), m.group(2));
			if (value == null) {
				from = m.end();
				continue;
			}
			text = text.substring(0, m.start()) + value + text.substring(m.end());
			m = TOKEN.matcher(text);
			from = 0;
		}
		return text;
	}

	/** The token's value, or null when the token is not one of the host's. */
	private String resolveToken(String name, String arg) {
		String[] args = arg.split(",", -1);
		for (int i = 0; i < args.length; i++)
			args[i] = args[i].trim();
		if (name.equals("W"))
			return beanProperty(arg.trim());
		if (name.equals("P"))
			return productProperty(arg.trim());
		if (name.equals("J"))
			return System.getProperty(arg.trim(), "");
		if (name.equals("D"))
			return directory(arg.trim());
		if (name.equals("L")) {
			try {
				String pattern = ResourceBundle.getBundle(args[0]).getString(args[1]);
				Object[] params = new Object[args.length - 2];
				System.arraycopy(args, 2, params, 0, params.length);
				return MessageFormat.format(pattern, params);
			} catch (RuntimeException e) {
				logEvent(this, "err", "no string " + arg);
				return null;
			}
		}
		StringResolverMethod method = resolvers.get(name);
		return method == null ? null : method.invoke(args);
	}

	private String directory(String name) {
		if (name.equals("temp"))
			return System.getProperty("installer.temp.dir", System.getProperty("java.io.tmpdir"));
		if (name.equals("install"))
			return System.getProperty("installer.install.dir",
				File.separatorChar == '\\' ? "C:\\Program Files" : "/opt");
		return null;
	}

	private String productProperty(String path) {
		ProductBean product = wizard.getProductBean();
		if (path.startsWith(product.getBeanId() + "."))
			path = path.substring(product.getBeanId().length() + 1);
		Object value = product.getProperty(path);
		return value == null ? "" : value.toString();
	}

	/** beanId.property through the bean's getter or public field; "" when there is none. */
	private String beanProperty(String path) {
		int dot = path.indexOf('.');
		WizardBean bean = dot < 0 ? null : wizard.getWizardTree().findWizardBean(path.substring(0, dot));
		if (bean == null)
			return "";
		Object value = getProperty(bean, path.substring(dot + 1));
		return value == null ? "" : value.toString();
	}

	public static Object getProperty(Object bean, String property) {
		String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (String prefix : new String[] {"get", "is"}) {
			try {
				return bean.getClass().getMethod(prefix + cap).invoke(bean);
			} catch (Exception e) {
			}
		}
		try {
			return bean.getClass().getField(property).get(bean);
		} catch (Exception e) {
			return null;
		}
	}
}
