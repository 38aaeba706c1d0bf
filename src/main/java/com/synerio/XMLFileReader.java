/*
 * Wizard action that, at install time, resolves a configured file path and a set of tag names,
 * then, if the file exists, fills each matching result field with the text that XMLFileReaderTwo
 * reads for that tag. build runs when the installer is built. It checks that the path and every
 * tag name are non-empty, then bundles XMLFileReaderTwo and declares the file service, both of
 * which execute needs at run time. Tag names and results pair up field by field, so
 * adminGroupVariable feeds adminGroup, trustModeVariable feeds trustMode, and so on. All of them
 * are exposed as bean properties through plain getters and setters.
 */
package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

public class XMLFileReader extends WizardAction {

    /**
     * The default path is a wizard expression that execute replaces with its resolved text. build
     * rejects only an empty value, so a path to a file that doesn't exist passes the build and is
     * simply skipped at run time.
     */
    public String fileName = "$SysDrive($D(install))/hp/hpsmh/conf/smhpd.xml";

    /**
     * Tag names to look up, one for each result field below. Each may contain wizard expressions
     * and is resolved in execute before it is used.
     */
    public String adminGroupVariable = "admin-group";
    public String operatorGroupVariable = "operator-group";
    public String userGroupVariable = "user-group";
    public String anonymousAccessEnabledVariable = "anonymous-access";
    public String localAccessEnabledVariable = "localaccess-enabled";
    public String localAccessTypeVariable = "localaccess-type";
    public String trustModeVariable = "trustmode";
    public String trustedNameListVariable = "xenamelist";
    public String ipBindingEnabledVariable = "ip-binding";
    public String ipBindingListVariable = "ip-binding-list";
    public String ipRestrictionVariable = "ip-restricted-logins";
    public String ipIncludeVariable = "ip-restricted-include";
    public String ipExcludeVariable = "ip-restricted-exclude";

    /**
     * Results start empty. They keep their current values if the file is absent or the file
     * service throws. Otherwise each one gets the tag's trimmed text, or an empty string if that
     * lookup fails.
     */
    public String adminGroup = "";
    public String operatorGroup = "";
    public String userGroup = "";
    public String anonymousAccessEnabled = "";
    public String localAccessEnabled = "";
    public String localAccessType = "";
    public String trustMode = "";
    public String trustedNameList = "";
    public String ipBindingEnabled = "";
    public String ipBindingList = "";
    public String ipRestriction = "";
    public String ipInclude = "";
    public String ipExclude = "";
    

    /**
     * Runs at install time. Resolution comes first because the path and tag names may hold
     * expressions that only have a value in the running wizard. The resolved strings overwrite the
     * fields, so the getters return resolved text afterwards.
     */
    public void execute( WizardBeanEvent event ) {

	// resolve the variables
	fileName = resolveString( fileName );
	// Tag names are resolved as well, so a name can be supplied through a wizard expression
	// instead of being written as a literal.
	adminGroupVariable = resolveString( adminGroupVariable );
	operatorGroupVariable = resolveString( operatorGroupVariable );
	userGroupVariable = resolveString( userGroupVariable );
	anonymousAccessEnabledVariable = resolveString( anonymousAccessEnabledVariable );
	localAccessEnabledVariable = resolveString( localAccessEnabledVariable );
	localAccessTypeVariable = resolveString( localAccessTypeVariable );
	trustModeVariable = resolveString( trustModeVariable );
	trustedNameListVariable = resolveString( trustedNameListVariable );
	ipBindingEnabledVariable = resolveString( ipBindingEnabledVariable );
	ipBindingListVariable = resolveString( ipBindingListVariable );
	ipRestrictionVariable = resolveString( ipRestrictionVariable );
	ipIncludeVariable = resolveString( ipIncludeVariable );
	ipExcludeVariable = resolveString( ipExcludeVariable );

	// Uses the service that build declares with putRequiredService under the same name.
	try {

	    // get a reference to the file service
	    FileService fs = ( FileService ) getService( "fileService" );

	    // A missing file is not an error: the lookups are skipped and every result keeps its prior
	    // value.
	    if ( fs.fileExists( fileName ) ) {

		// read each value from the file
		XMLFileReaderTwo xfrt = new XMLFileReaderTwo( fileName );

		// Each call parses the file again. A tag that is missing or empty, or a file that won't
		// parse, yields an empty string instead of an exception, so the remaining assignments
		// still run.
		adminGroup = xfrt.getValue( adminGroupVariable );
		operatorGroup = xfrt.getValue( operatorGroupVariable );
		userGroup = xfrt.getValue( userGroupVariable );
		anonymousAccessEnabled = xfrt.getValue( anonymousAccessEnabledVariable );
		localAccessEnabled = xfrt.getValue( localAccessEnabledVariable );
		localAccessType = xfrt.getValue( localAccessTypeVariable );
		trustMode = xfrt.getValue( trustModeVariable );
		trustedNameList = xfrt.getValue( trustedNameListVariable );
		ipBindingEnabled = xfrt.getValue( ipBindingEnabledVariable );
		ipBindingList = xfrt.getValue( ipBindingListVariable );
		ipRestriction = xfrt.getValue( ipRestrictionVariable );
		ipInclude = xfrt.getValue( ipIncludeVariable );
		ipExclude = xfrt.getValue( ipExcludeVariable );

	    }

	}

	catch ( ServiceException ex ) {

	    // A ServiceException from the file service ends the action quietly, and any results not
	    // yet assigned are left as they were.
	    return;

	}

    }

    /**
     * Build-time check. Each empty field logs an error and cancels the build, but checking carries
     * on so that one pass reports every blank field. For example, a blank fileName and a blank
     * trustModeVariable give two logged errors and one cancelled build.
     */
    public void build( WizardBuilderSupport support ) {

	if ( fileName.equals( "" ) ) {

	    support.logEvent( this, "err", "File Name field must be specified" );
	    support.setBuildCanceled( true );

	}

	// The same check repeats for each of the thirteen tag names, and each has its own message
	// naming the field.
	if ( adminGroupVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "adminGroupVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( operatorGroupVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "operatorGroupVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( userGroupVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "userGroupVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( anonymousAccessEnabledVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "anonymousAccessEnabledVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( localAccessEnabledVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "localAccessEnabledVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( localAccessTypeVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "localAccessTypeVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( trustModeVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "trustModeVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( trustedNameListVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "trustedNameListVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( ipBindingEnabledVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "ipBindingEnabledVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( ipBindingListVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "ipBindingListVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( ipRestrictionVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "ipRestrictionVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( ipIncludeVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "ipIncludeVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	if ( ipExcludeVariable.equals( "" ) ) {

	    support.logEvent( this, "err", "ipExcludeVariable field must be specified" );
	    support.setBuildCanceled( true );

	}

	try {

	    // Packs XMLFileReaderTwo into the installer, locating it through this class's own package
	    // name, because execute creates it at run time. An IOException while adding it cancels the
	    // build.
	    support.putClass( getClass().getPackage().getName() + ".XMLFileReaderTwo" );

	}

	catch ( IOException ex ) {

	    support.logEvent( this, "err", "GetIniValueParser class could not be found" );
	    support.setBuildCanceled( true );

	}

	// Declares the file service that execute looks up by the same name.
	support.putRequiredService( "fileService" );

    }

    /**
     * Bean accessors for the path and the tag names. The setters store the raw value, and execute
     * resolves it later.
     */
    public String getFileName() {

	return fileName;

    }

    public void setFileName( String fileName ) {

	this.fileName = fileName;

    }

    public String getAdminGroupVariable() {

	return adminGroupVariable;

    }

    public void setAdminGroupVariable( String adminGroupVariable ) {

	this.adminGroupVariable = adminGroupVariable;

    }

    public String getOperatorGroupVariable() {

	return operatorGroupVariable;

    }

    public void setOperatorGroupVariable( String operatorGroupVariable ) {

	this.operatorGroupVariable = operatorGroupVariable;

    }

    public String getUserGroupVariable() {

	return userGroupVariable;

    }

    public void setUserGroupVariable( String userGroupVariable ) {

	this.userGroupVariable = userGroupVariable;

    }

    public String getAnonymousAccessEnabledVariable() {

	return anonymousAccessEnabledVariable;

    }

    public void setAnonymousAccessEnabledVariable( String anonymousAccessEnabledVariable ) {

	this.anonymousAccessEnabledVariable = anonymousAccessEnabledVariable;

    }

    public String getLocalAccessEnabledVariable() {

	return localAccessEnabledVariable;

    }

    public void setLocalAccessEnabledVariable( String localAccessEnabledVariable ) {

	this.localAccessEnabledVariable = localAccessEnabledVariable;

    }

    public String getLocalAccessTypeVariable() {

	return localAccessTypeVariable;

    }

    public void setLocalAccessTypeVariable( String localAccessTypeVariable ) {

	this.localAccessTypeVariable = localAccessTypeVariable;

    }

    public String getTrustModeVariable() {

	return trustModeVariable;

    }

    public void setTrustModeVariable( String trustModeVariable ) {

	this.trustModeVariable = trustModeVariable;

    }

    public String getTrustedNameListVariable() {

	return trustedNameListVariable;

    }

    public void setTrustedNameListVariable( String trustedNameListVariable ) {

	this.trustedNameListVariable = trustedNameListVariable;

    }

    public String getIpBindingEnabledVariable() {

	return ipBindingEnabledVariable;

    }

    public void setIpBindingEnabledVariable( String ipBindingEnabledVariable ) {

	this.ipBindingEnabledVariable = ipBindingEnabledVariable;

    }

    public String getIpBindingListVariable() {

	return ipBindingListVariable;

    }

    public void setIpBindingListVariable( String ipBindingListVariable ) {

	this.ipBindingListVariable = ipBindingListVariable;

    }

    public String getIpRestrictionVariable() {

	return ipRestrictionVariable;

    }

    public void setIpRestrictionVariable( String ipRestrictionVariable ) {

	this.ipRestrictionVariable = ipRestrictionVariable;

    }

    public String getIpIncludeVariable() {

	return ipIncludeVariable;

    }

    public void setIpIncludeVariable( String ipIncludeVariable ) {

	this.ipIncludeVariable = ipIncludeVariable;

    }

    public String getIpExcludeVariable() {

	return ipExcludeVariable;

    }

    public void setIpExcludeVariable( String ipExcludeVariable ) {

	this.ipExcludeVariable = ipExcludeVariable;

    }

    /**
     * Accessors for the results. Before execute runs they return empty strings. A value set here
     * lasts only until execute reads a file that exists.
     */
    public String getAdminGroup() {

	return adminGroup;

    }

    public void setAdminGroup( String adminGroup ) {

	this.adminGroup = adminGroup;

    }

    public String getOperatorGroup() {

	return operatorGroup;

    }

    public void setOperatorGroup( String operatorGroup ) {

	this.operatorGroup = operatorGroup;

    }

    public String getUserGroup() {

	return userGroup;

    }

    public void setUserGroup( String userGroup ) {

	this.userGroup = userGroup;

    }

    public String getAnonymousAccessEnabled() {

	return anonymousAccessEnabled;

    }

    public void setAnonymousAccessEnabled( String anonymousAccessEnabled ) {

	this.anonymousAccessEnabled = anonymousAccessEnabled;

    }

    public String getLocalAccessEnabled() {

	return localAccessEnabled;

    }

    public void setLocalAccessEnabled( String localAccessEnabled ) {

	this.localAccessEnabled = localAccessEnabled;

    }

    public String getLocalAccessType() {

	return localAccessType;

    }

    public void setLocalAccessType( String localAccessType ) {

	this.localAccessType = localAccessType;

    }

    public String getTrustMode() {

	return trustMode;

    }

    public void setTrustMode( String trustMode ) {

	this.trustMode = trustMode;

    }

    public String getTrustedNameList() {

	return trustedNameList;

    }

    public void setTrustedNameList( String trustedNameList ) {

	this.trustedNameList = trustedNameList;

    }

    public String getIpBindingEnabled() {

	return ipBindingEnabled;

    }

    public void setIpBindingEnabled( String ipBindingEnabled ) {

	this.ipBindingEnabled = ipBindingEnabled;

    }

    public String getIpBindingList() {

	return ipBindingList;

    }

    public void setIpBindingList( String ipBindingList ) {

	this.ipBindingList = ipBindingList;

    }

    public String getIpRestriction() {

	return ipRestriction;

    }

    public void setIpRestriction( String ipRestriction ) {

	this.ipRestriction = ipRestriction;

    }

    public String getIpInclude() {

	return ipInclude;

    }

    public void setIpInclude( String ipInclude ) {

	this.ipInclude = ipInclude;

    }

    public String getIpExclude() {

	return ipExclude;

    }

    public void setIpExclude( String ipExclude ) {

	this.ipExclude = ipExclude;

    }

}
