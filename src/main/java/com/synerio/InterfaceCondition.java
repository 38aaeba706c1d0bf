/*
 * A wizard condition that holds when the user interface now running matches the configured
 * interface number: 1 for Swing, 2 for console, and 3 for anything else, which counts as silent.
 * The default expects Swing.
 */
package com.synerio;

public class InterfaceCondition extends com.installshield.wizard.WizardBeanCondition 
	{
	
	public final int SWING = 1;
	public final int CONSOLE = 2;
	public final int SILENT = 3;
	
	//declare variables
	private int interfaceName = 1;
	/**
	 * Holds only the result of the most recent currentInterfaceName call.
	 */
	private int currentInterface;
	
	//getters and setters
	public int getInterfaceName()
		{
		return interfaceName;
		}
	
	public void setInterfaceName(int interfaceName)
		{
		this.interfaceName = interfaceName;
		}
	
   	public boolean evaluateTrueCondition()
   		{
   		// For example, interfaceName 2 gives true under the console UI and false under Swing.
   		if (interfaceName == currentInterfaceName())
   			{
   			return true;
   			}
   		return false;
   		}
   	
   	//method to check what current interface is
    public int currentInterfaceName()
    	{
    	com.installshield.wizard.WizardUI wizardUI = getWizardBean().getWizard().getUI();
   	
    	// A null UI fails both instanceof tests and counts as SILENT.
    	if (wizardUI instanceof com.installshield.wizard.swing.SwingWizardUI)
    		{
    		currentInterface = SWING;
    		}
    	else if (wizardUI instanceof com.installshield.wizard.console.ConsoleWizardUI)
       	    		{
           		currentInterface = CONSOLE;
	       		}
	    else
	    	{
	    	currentInterface = SILENT;
	        }
        return currentInterface;
		}
    
    //default name and description
	public java.lang.String defaultName()
		{
		return "Interface Condition";
		}

	public java.lang.String describe()
		{
		return "";
		}	
	}
