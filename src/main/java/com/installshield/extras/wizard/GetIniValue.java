package com.installshield.extras.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * Installer action that reads one value from an INI file: the variable in the [subject] section
 * of fileName goes into value.
 */
public class GetIniValue extends WizardAction {

    public String fileName = "";
    public String subject = "";
    public String variable = "";

    /**
     * Stays empty when the file is missing or has no such subject or variable.
     */
    public String value = "";

    /**
     * The file is only read, never created, since GetLoadConfigFile tests whether it exists.
     */
    public void execute( WizardBeanEvent event ) {

	// resolve the variables
	fileName = resolveString( fileName );
	subject = resolveString( subject );
	variable = resolveString( variable );

	try {

	    // get a reference to the file service
	    FileService fs = ( FileService ) getService( "fileService" );

	    if ( fs.fileExists( fileName ) )
		value = new GetIniValueParser( fileName ).getValue( subject, variable );

	}

	catch ( ServiceException ex ) {
	    logEvent( this, "err", ex );
	}

	catch ( IOException ex ) {
	    logEvent( this, "err", ex );
	}

    }

    /**
     * An empty file name, subject or variable cancels the build.
     */
    public void build( WizardBuilderSupport support ) {

	if ( fileName.equals( "" ) || subject.equals( "" ) || variable.equals( "" ) ) {

	    support.logEvent( this, "err", "File Name, Subject and Variable fields must be specified" );
	    support.setBuildCanceled( true );

	}

	// execute creates GetIniValueParser at install time, so it is packaged with the installer.
	try {

	    support.putClass( getClass().getPackage().getName() + ".GetIniValueParser" );

	}

	catch ( IOException ex ) {

	    support.logEvent( this, "err", "GetIniValueParser class could not be found" );
	    support.setBuildCanceled( true );

	}

	support.putRequiredService( "fileService" );

    }

    public String getFileName() {
	return fileName;
    }

    public void setFileName( String fileName ) {
	this.fileName = fileName;
    }

    public String getSubject() {
	return subject;
    }

    public void setSubject( String subject ) {
	this.subject = subject;
    }

    public String getVariable() {
	return variable;
    }

    public void setVariable( String variable ) {
	this.variable = variable;
    }

    public String getValue() {
	return value;
    }

    public void setValue( String value ) {
	this.value = value;
    }

}
