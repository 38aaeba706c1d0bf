package com.installshield.wizard.swing;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

import javax.swing.JPanel;

/**
 * A utility class extended by Swing panel implementors who wish a default
 * implementation for the WizardPanelImpl interface. This class provides
 * empty default implementations of most WizardPanelImpl methods and
 * provides helper methods.
 */

public abstract class SwingWizardPanelImpl extends JPanel implements WizardPanelImpl {

    /**
     * Only setInitialized changes this flag. This class never sets it itself.
     */
    private boolean initialized;
    /**
     * Stays null until setPanel is called. The helpers below check it, so they can run before the
     * panel is attached.
     */
    private WizardPanel panel;


    /**
     * Builds objects. This method is called when the bean is built.
     */
    public void build(WizardBuilderSupport support) {
    }


    /**
     * Performs actions upon entering the panel.
     * This is the default implementation. Subclasses should override this method for
     * specific, custom behavior.
     */
    public void entered(WizardBeanEvent event) {
    }


    /**
     * Intercepts requests to move in the wizard.
     * This is the default implementation. Subclasses should override this method for
     * specific, custom behavior.
     */
    public void entering(WizardBeanEvent event) {
    }


    /**
     * Performs actions upon leaving the panel.
     * This is the default implementation. Subclasses should override this method for
     * specific, custom behavior.
     */
    public void exiting(WizardBeanEvent event) {
    }


    /**
     * Returns a reference to the panel context.
     */
    public WizardPanel getPanel() {
	// Returns null until setPanel has been called.
	return panel;
    }


    /**
     * Returns a reference to the wizard context, or null if no panel is set.
     */
    protected Wizard getWizard() { 
	return panel != null ? panel.getWizard() : null; 
    }


    /**
     * Initializes the panel.
     * This is the default implementation. Subclasses should override this method for
     * specific, custom behavior.
     */
    public void initialize(WizardBeanEvent event) {
    }


    /**
     * Returns true if the bean has already been initialized; otherwise,
     * returns false.
     */
    public boolean isInitialized() {
	return initialized;
    }


    /**
     * Logs an event for this bean through the panel context.
     */
    protected void logEvent(Object source, String category, Object value) {
	// Events logged while no panel is set are dropped.
	if (panel != null)
	    panel.logEvent(source, category, value);
    }


    /**
     * Performs actions after a property is changed by the panel.
     * This is the default implementation. Subclasses should override this method for
     * specific, custom behavior.
     */
    public void propertyChanged(String property) {
    }


    /**
     * Resolves a String that contains one or more elements using variable syntax.
     *
     * @return The resolved String, or the text unchanged if no services are available.
     */
    public String resolveString(String text) {
	// Each link in the chain may be null. If any is, the text comes back unresolved instead of
	// raising an error.
	if (panel != null && 
            panel.getWizard() != null && 
            panel.getWizard().getServices() != null)
	    return panel.getWizard().getServices().resolveString(text);
        else
	    return text;
    }


    /**
     * Selects a GUI field within the panel.
     * This is the default implementation. Subclasses should override this method for
     * specific, custom behavior.
     */
    public void selectField(String fieldName) {
    }


    /**
     * Sets a flag to indicate that this bean has been initialized.
     */
    public void setInitialized(boolean initialized) {
	this.initialized = initialized;
    }


    /**
     * Sets the panel context reference.
     */
    public void setPanel(WizardPanel p) {
	panel = p;
    }
}
