/*
 * Builds one wizard for either the install or the uninstall path and runs it. Beans find each
 * other by the ids given here, through $W(...) and $P(...) strings that are resolved when a
 * condition is tested or a bean runs, so renaming an id means changing every string that names it.
 * The product bean's errorType starts at NONE. Every install bean from the user groups panel on,
 * except the final summary, requires it to still read NONE. Once a version or disk check sets it,
 * the rest of that path is skipped and only the summary runs. The INI and XML readers are added
 * ahead of the panels.
 */
package com.synerio;

import com.installshield.extras.wizard.GetIniValue;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductInstallAction;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * Starts the install wizard, or with -uninstall the uninstall wizard, and exits with its code.
 * -console, -silent, -options FILE, -options-record FILE and -options-template FILE go to the
 * wizard.
 */
public class Setup
{
	/**
	 * Resolved at condition time from the trust mode panel, so the certificate list, the name list
	 * and the certificate action each follow the mode chosen there. The comparison ignores case.
	 */
	private static final String TRUST_MODE = "$W(trustModeBean.selectedMode)";
	/**
	 * Resolves to the restricted-logins panel's flag. The include and exclude panels run only
	 * while it reads true.
	 */
	private static final String RESTRICTED_LOGINS = "$W(ipRestrictedLoginsBean.ipRestrictedLoginsEnabled)";

	public static void main(String[] args)
	{
		System.exit(run(args));
	}

	public static int run(String[] args)
	{
		return create(args).run();
	}

	/**
	 * Builds the wizard with the beans under the ids they read each other by.
	 */
	public static Wizard create(String[] args)
	{
		// This bean id is the one that SetErrorType, noError() and both check panels name, so all
		// of them must change together.
		ProductBean product = new ProductBean("cleanSweepProductBean");
		product.setProperty("name", "CleanSweep");
		product.setProperty("displayName", "CleanSweep");
		// $SysDrive resolves only after the bean that stringResolver() loads has registered it,
		// and that bean is added near the start of both paths.
		product.setProperty("installLocation", "$SysDrive($D(install))/hp/hpsmh");
		product.setProperty("key.UID", "cleansweep");
		product.setProperty("key.version.major", "2");
		product.setProperty("key.version.minor", "9");
		product.setProperty("key.version.maintenance", "5");
		// noError() compares against this starting value, and SetErrorType replaces it when a
		// check fails.
		product.setProperty("errorType", "NONE");
		AddRequiredBytesStr extraBytes = new AddRequiredBytesStr();
		extraBytes.setAdditionalBytes("0x100000");
		product.addAction(extraBytes);

		Wizard wizard = new Wizard(product, args);
		boolean uninstall = false;
		// -uninstall selects the uninstall path wherever it appears among the arguments, and more
		// than once is the same as once.
		for (int i = 0; i < args.length; i++)
			uninstall |= args[i].equals("-uninstall");
		if (uninstall)
		{
			// Nothing on the uninstall path has a condition, so every one of these beans runs in
			// order, ending with summary type 4.
			add(wizard, "uninstallerLock", new UninstallerLock());
			add(wizard, "includeMyStringResolver", stringResolver());
			add(wizard, "getVersionInfoBean", new GetVersionInfo());
			add(wizard, "deleteWinDirectories", new DeleteWinDirectories());
			add(wizard, "deleteRegistryKey", new DeleteRegistryKey());
			add(wizard, "uninstallProduct", new ProductInstallAction(true));
			add(wizard, "uninstallSummaryBean", summary(4));
			return wizard;
		}

		add(wizard, "installerLock", new InstallerLock());
		add(wizard, "includeMyStringResolver", stringResolver());
		// The os.name test is made once, when the wizard is built, so the bean is simply absent on
		// other systems. interfaceOnly adds a further condition with value 2.
		if (System.getProperty("os.name").startsWith("Windows"))
			add(wizard, "disableWindowsConsoleMode", interfaceOnly(new DisableWindowsConsoleMode(), 2));
		add(wizard, "disableResize", interfaceOnly(new DisableResize(), 1));
		add(wizard, "getVersionInfoBean", new GetVersionInfo());

		// The check panels are used here only as conditions on the beans that set an error type.
		// Each is pointed at the product bean and set to evaluate FALSE.
		UpgradeCheckPanel upgradeCheck = new UpgradeCheckPanel();
		upgradeCheck.setBeanId("cleanSweepProductBean");
		upgradeCheck.setEvaluate(WizardBeanCondition.FALSE);
		WizardBean downgrade = add(wizard, "versionDowngradeBean", new SetErrorType("VERSION_DOWNGRADE"));
		downgrade.addCondition(upgradeCheck);
		DiskSpaceCheckPanel diskCheck = new DiskSpaceCheckPanel();
		diskCheck.setBeanId("cleanSweepProductBean");
		diskCheck.setEvaluate(WizardBeanCondition.FALSE);
		WizardBean noDiskSpace = add(wizard, "noDiskSpaceBean", new SetErrorType("NO_DISKSPACE"));
		// noError() comes first, so a downgrade already recorded is not overwritten with
		// NO_DISKSPACE.
		noDiskSpace.addCondition(noError());
		noDiskSpace.addCondition(diskCheck);

		add(wizard, "iniFileLocationBean", new INIFileLocation());
		// When the installer.ini.dir system property is set, it replaces the directory from the
		// INI location bean. Otherwise the $W string stays unresolved until each GetIniValue bean
		// runs, which is why the location bean must be added first.
		String iniDir = System.getProperty("installer.ini.dir", "$W(iniFileLocationBean.location)");
		// A missing file, section or key leaves that bean's value empty and does not stop the
		// install.
		addIni(wizard, "anonymousAccessIniValueBean", iniDir + "/smhsetup.ini", "Settings", "anonymousAccess");
		addIni(wizard, "trustModeIniValueBean", iniDir + "/smhsetup.ini", "Settings", "trustMode");
		addIni(wizard, "trustedNameListIniValueBean", iniDir + "/smhsetup.ini", "Settings", "trustedNames");
		addIni(wizard, "ipRestrictionIniValueBean", iniDir + "/smhsetup.ini", "Settings", "ipRestriction");
		addIni(wizard, "ipIncludeIniValueBean", iniDir + "/smhsetup.ini", "Settings", "ipInclude");
		addIni(wizard, "ipExcludeIniValueBean", iniDir + "/smhsetup.ini", "Settings", "ipExclude");
		addIni(wizard, "localAccessEnabledIniValueBean", iniDir + "/smhlocal.ini", "LocalAccess", "enabled");
		addIni(wizard, "localAccessTypeIniValueBean", iniDir + "/smhlocal.ini", "LocalAccess", "type");
		add(wizard, "xmlFileReaderBean", new XMLFileReader());
		add(wizard, "getLoadConfigFileBean", new GetLoadConfigFile());

		// From here on, every panel and action requires errorType NONE, so a failed check goes
		// straight to the unconditioned installSummaryBean at the end.
		add(wizard, "userGroupsBean", new UserGroupsPanel()).addCondition(noError());
		add(wizard, "userAccessBean", new UserAccessPanel()).addCondition(noError());
		add(wizard, "trustModeBean", new TrustModePanel()).addCondition(noError());
		addWhen(wizard, "trustedCertificateFileListBean", new CertificateFileListPanel(), TRUST_MODE, "TrustByCert");
		addWhen(wizard, "trustedNameListBean", new TrustNameListPanel(), TRUST_MODE, "TrustByName");
		add(wizard, "ipBindingBean", new IPBindingPanel()).addCondition(noError());
		add(wizard, "ipRestrictedLoginsBean", new IPRestrictedLoginsPanel()).addCondition(noError());
		addWhen(wizard, "ipAddressIncludeBean", new IPAddressIncludePanel(), RESTRICTED_LOGINS, "true");
		addWhen(wizard, "ipAddressExcludeBean", new IPAddressExcludePanel(), RESTRICTED_LOGINS, "true");
		add(wizard, "clearUnusedConfigValues", new ClearUnusedConfigValues()).addCondition(noError());
		add(wizard, "installPreviewBean", summary(1)).addCondition(noError());
		add(wizard, "installProduct", new ProductInstallAction(false)).addCondition(noError());
		// Added after installProduct and only in TrustByCert mode. CertificateTest shows it
		// copying listed files into the certs directory under the install location.
		addWhen(wizard, "trustedCertificateAction", new TrustedCertificateAction(), TRUST_MODE, "TrustByCert");
		add(wizard, "deleteInstallWinDirectories", new DeleteInstallWinDirectories()).addCondition(noError());
		add(wizard, "installSummaryBean", summary(2));
		return wizard;
	}

	/**
	 * The id is set before adding so that findWizardBean and $W(...) strings can reach the bean.
	 * The bean is returned so callers can chain addCondition.
	 */
	private static WizardBean add(Wizard wizard, String beanId, WizardBean bean)
	{
		bean.setBeanId(beanId);
		wizard.add(bean);
		return bean;
	}

	/**
	 * Adds a bean that runs only without an error and when the resolved text equals expected.
	 */
	private static void addWhen(Wizard wizard, String beanId, WizardBean bean, String text, String expected)
	{
		add(wizard, beanId, bean).addCondition(noError());
		bean.addCondition(new ValueCondition(text, expected));
	}

	/**
	 * The bean that registers $SysDrive stands in the default package, which can only be reached
	 * by name.
	 */
	private static WizardBean stringResolver()
	{
		try
		{
			// A bare class name is the only way to reach the default package. A missing class or a
			// failing constructor is rethrown, so create() fails at once.
			return (WizardBean)Class.forName("IncludeMyStringResolver").getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void addIni(Wizard wizard, String beanId, String fileName, String subject, String variable)
	{
		// All three fields are set non-empty, because GetIniValue.build cancels the build when any
		// of them is empty.
		GetIniValue ini = new GetIniValue();
		ini.setFileName(fileName);
		ini.setSubject(subject);
		ini.setVariable(variable);
		add(wizard, beanId, ini);
	}

	private static WizardBean interfaceOnly(WizardBean bean, int interfaceName)
	{
		InterfaceCondition condition = new InterfaceCondition();
		condition.setInterfaceName(interfaceName);
		bean.addCondition(condition);
		return bean;
	}

	private static InstallPreviewPanel summary(int type)
	{
		// The type values used here are 1 for installPreviewBean, 2 for installSummaryBean and 4
		// for uninstallSummaryBean.
		InstallPreviewPanel panel = new InstallPreviewPanel();
		panel.setType(type);
		return panel;
	}

	private static WizardBeanCondition noError()
	{
		// Builds a new condition on every call, so no two beans share one instance.
		return new ValueCondition("$P(cleanSweepProductBean.errorType)", "NONE");
	}

	/**
	 * Holds when the resolved text equals the expected value, ignoring case.
	 */
	static class ValueCondition extends WizardBeanCondition
	{
		private String text;
		private String expected;

		ValueCondition(String text, String expected)
		{
			this.text = text;
			this.expected = expected;
		}

		public boolean evaluateTrueCondition()
		{
			// The text is resolved through the bean the condition is attached to, at evaluation
			// time, so it sees values that earlier beans have set. For example, "trustbycert"
			// matches "TrustByCert".
			return getWizardBean().resolveString(text).equalsIgnoreCase(expected);
		}
	}

	/**
	 * Sets the product's errorType, after which the wizard goes to its result.
	 */
	static class SetErrorType extends WizardAction
	{
		private String errorType;

		SetErrorType(String errorType)
		{
			this.errorType = errorType;
		}

		public void execute(WizardBeanEvent evt)
		{
			// If the service call fails, the error is only logged and errorType keeps its value,
			// so the beans guarded by noError() still run.
			try
			{
				((ProductService)getService("productService")).setRetainedProductBeanProperty("/product.xml", "cleanSweepProductBean", "errorType", errorType);
			}
			catch (ServiceException e)
			{
				logEvent(this, "err", e);
			}
		}
	}
}
